// Stand-in for the product's REST API (API_BASEPATH) and its sign-in service (a Cognito user
// pool reached at WEB_BASEPATH/auth with Cognito's JSON protocol: X-Amz-Target InitiateAuth,
// ForgotPassword, ConfirmForgotPassword, ChangePassword, GlobalSignOut), on the loopback address and
// port the env config names. State is kept in memory, seeded from stubs/stubs/api/seed.json (users and
// passwords are listed there and in README.md). Tests and the app's start command run it in-process:
// new ApiStubServer().start() ... stop().
package stubs.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.api.StubModel.bool;
import static stubs.api.StubModel.find;
import static stubs.api.StubModel.map;
import static stubs.api.StubModel.num;
import static stubs.api.StubModel.str;

public class ApiStubServer {
    public static final Path DEFAULT_ENV = Path.of("src/main/assets/config/config.env.pallProd.json");
    public static final Path DEFAULT_SEED = Path.of("stubs/stubs/api/seed.json");

    /** An answer other than 200: HTTP status, error code (a Cognito exception name or a short code) and message. */
    static class ApiError extends RuntimeException {
        final int status;
        final String code;
        ApiError(int status, String code, String message) { super(message); this.status = status; this.code = code; }
    }

    private interface Route { Object handle(Matcher path, JsonObject user, JsonObject body, Map<String, String> query); }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final URI api, web, files;
    private final String clientId;
    private final StubModel model;
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, Object[]> resetCodes = new LinkedHashMap<>();
    private final Map<String, Object[]> fileKeys = new LinkedHashMap<>();
    private final List<Map<String, Object>> outbox = Collections.synchronizedList(new ArrayList<>());
    private final Map<Pattern, Map<String, Route>> routes = new LinkedHashMap<>();
    private final Map<String, Pattern> patterns = new LinkedHashMap<>();
    private final Random random = new Random();
    private HttpServer server;

    public ApiStubServer() { this(DEFAULT_ENV, DEFAULT_SEED); }

    public ApiStubServer(Path envConfig, Path seed) {
        try {
            JsonObject env = JsonParser.parseString(Files.readString(envConfig)).getAsJsonObject();
            api = URI.create(env.get("process.env.API_BASEPATH").getAsString());
            web = URI.create(env.get("process.env.WEB_BASEPATH").getAsString());
            files = URI.create(env.has("CLOUDFRONT_URL") ? env.get("CLOUDFRONT_URL").getAsString() : web + "/files");
            clientId = env.get("process.env.COGNITO_WEB_CLIENT_ID").getAsString();
            model = new StubModel(JsonParser.parseString(Files.readString(seed)).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the stand-in's config or seed", e);
        }
        defineRoutes();
    }

    public synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(api.getHost(), api.getPort()), 0);
        server.createContext(path(web) + "/auth", this::signIn);
        server.createContext(path(api) + "/", this::api);
        server.createContext(path(files) + "/", this::file);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** What the back end "sent": e-mails (forgot-password codes, tests), SMS and push messages, oldest first. */
    public List<Map<String, Object>> outbox() { synchronized (outbox) { return new ArrayList<>(outbox); } }

    /** The sign-in service's operations received (InitiateAuth, ForgotPassword, ...), oldest first. */
    public final List<String> signInOps = Collections.synchronizedList(new ArrayList<>());
    /** The REST requests received ("GET /machines/m-1001/hmi"), oldest first. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    /** A copy of the state of one kind as the seed names it ("users", "utilityCosts", ...), with the changes made through the API. */
    public List<JsonObject> state(String kind) {
        synchronized (model) { List<JsonObject> r = new ArrayList<>(); for (JsonObject o : model.listFor(kind)) r.add(o.deepCopy()); return r; }
    }

    /** Whether the user holds tokens of a session not signed out. */
    public boolean hasSession(String email) { synchronized (model) { JsonObject u = userByEmail(email); return u != null && tokens.containsValue(str(u, "id")); } }

    private static String path(URI u) { return u.getPath() == null || u.getPath().equals("/") ? "" : u.getPath().replaceAll("/$", ""); }

    // ---------------------------------------------------------------- HTTP plumbing
    private void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) { out.write(body); }
    }
    private void sendJson(HttpExchange x, int status, Object body) throws IOException {
        send(x, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }
    private JsonObject readBody(HttpExchange x) throws IOException {
        String s = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (s.isEmpty()) return new JsonObject();
        JsonElement e = JsonParser.parseString(s);
        if (e.isJsonObject()) return e.getAsJsonObject();
        JsonObject wrapped = new JsonObject();
        wrapped.add("value", e);
        return wrapped;
    }
    private static Map<String, String> query(URI uri) {
        Map<String, String> q = new LinkedHashMap<>();
        if (uri.getRawQuery() != null) for (String p : uri.getRawQuery().split("&")) {
            String[] kv = p.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }
    private String token() { return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()); }

    // ---------------------------------------------------------------- sign-in service
    private void signIn(HttpExchange x) throws IOException {
        if (x.getRequestMethod().equals("OPTIONS")) { cors(x); return; }
        String target = String.valueOf(x.getRequestHeaders().getFirst("X-Amz-Target"));
        String op = target.substring(target.lastIndexOf('.') + 1);
        signInOps.add(op);
        try {
            JsonObject body = readBody(x);
            Object answer;
            synchronized (model) { answer = signInOp(op, body); }
            sendJson(x, 200, answer);
        } catch (ApiError e) {
            sendJson(x, e.status, map("__type", e.code, "message", e.getMessage()));
        } catch (RuntimeException e) {
            sendJson(x, 400, map("__type", "InvalidParameterException", "message", String.valueOf(e.getMessage())));
        }
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject u : model.users) if (email != null && str(u, "email").equalsIgnoreCase(email.trim())) return u;
        return null;
    }
    private static void checkPassword(String p) {
        if (p == null || p.length() < 8 || !p.matches(".*[A-Z].*") || !p.matches(".*[a-z].*") || !p.matches(".*[0-9].*"))
            throw new ApiError(400, "InvalidPasswordException", "Password does not conform to policy: at least 8 characters with upper case, lower case and digits.");
    }
    private Object tokensFor(JsonObject u, String refresh) {
        // The access and ID tokens are random hex strings that carry no claims, while Cognito
        // issues them as signed JWTs.
        String access = token(), id = token();
        tokens.put(access, str(u, "id"));
        tokens.put(id, str(u, "id"));
        if (refresh == null) { refresh = token(); tokens.put("refresh:" + refresh, str(u, "id")); }
        // ExpiresIn is reported, but nothing here expires a token: it stays valid until
        // GlobalSignOut removes it, whereas Cognito's access and ID tokens stop working once their
        // validity runs out.
        return map("AuthenticationResult", map("AccessToken", access, "IdToken", id, "RefreshToken", refresh, "ExpiresIn", 3600, "TokenType", "Bearer"),
                "ChallengeParameters", map());
    }

    private Object signInOp(String op, JsonObject b) {
        if (!op.equals("ChangePassword") && !op.equals("GlobalSignOut") && !clientId.equals(str(b, "ClientId")))
            throw new ApiError(400, "ResourceNotFoundException", "User pool client " + str(b, "ClientId") + " does not exist.");
        switch (op) {
            case "InitiateAuth": {
                JsonObject p = b.getAsJsonObject("AuthParameters");
                if ("REFRESH_TOKEN_AUTH".equals(str(b, "AuthFlow"))) {
                    String userId = tokens.get("refresh:" + str(p, "REFRESH_TOKEN"));
                    if (userId == null) throw new ApiError(400, "NotAuthorizedException", "Invalid Refresh Token");
                    return tokensFor(find(model.users, userId), str(p, "REFRESH_TOKEN"));
                }
                // Only USER_PASSWORD_AUTH and REFRESH_TOKEN_AUTH are served, so USER_SRP_AUTH,
                // which Cognito's InitiateAuth accepts, fails here with InvalidParameterException.
                if (!"USER_PASSWORD_AUTH".equals(str(b, "AuthFlow"))) throw new ApiError(400, "InvalidParameterException", "Unsupported auth flow.");
                JsonObject u = userByEmail(str(p, "USERNAME"));
                if (u == null || !str(u, "password").equals(str(p, "PASSWORD"))) throw new ApiError(400, "NotAuthorizedException", "Incorrect username or password.");
                if (bool(u, "inactive")) throw new ApiError(400, "NotAuthorizedException", "User is disabled.");
                return tokensFor(u, null);
            }
            case "ForgotPassword": {
                JsonObject u = userByEmail(str(b, "Username"));
                if (u == null) throw new ApiError(400, "UserNotFoundException", "Username/client id combination not found.");
                Object[] previous = resetCodes.get(str(u, "id"));
                int sent = previous != null && Instant.now().isBefore(((Instant) previous[1]).plusSeconds(3600)) ? (int) previous[2] : 0;
                if (sent >= 5) throw new ApiError(400, "LimitExceededException", "Attempt limit exceeded, please try after some time.");
                String code = String.format("%06d", random.nextInt(1_000_000));
                resetCodes.put(str(u, "id"), new Object[]{code, Instant.now(), sent + 1, 0});
                deliver("email", str(u, "email"), "Your verification code", "Your verification code is " + code);
                String email = str(u, "email");
                return map("CodeDeliveryDetails", map("Destination", email.charAt(0) + "***" + email.substring(email.indexOf('@')), "DeliveryMedium", "EMAIL", "AttributeName", "email"));
            }
            case "ConfirmForgotPassword": {
                JsonObject u = userByEmail(str(b, "Username"));
                Object[] c = u == null ? null : resetCodes.get(str(u, "id"));
                if (c == null) throw new ApiError(400, "ExpiredCodeException", "Invalid code provided, please request a code again.");
                if ((int) c[3] >= 5) throw new ApiError(400, "LimitExceededException", "Attempt limit exceeded, please try after some time.");
                if (!c[0].equals(str(b, "ConfirmationCode"))) { c[3] = (int) c[3] + 1; throw new ApiError(400, "CodeMismatchException", "Invalid verification code provided, please try again."); }
                if (Instant.now().isAfter(((Instant) c[1]).plusSeconds(3600))) throw new ApiError(400, "ExpiredCodeException", "Invalid code provided, please request a code again.");
                checkPassword(str(b, "Password"));
                u.addProperty("password", str(b, "Password"));
                resetCodes.remove(str(u, "id"));
                return map();
            }
            case "ChangePassword": {
                JsonObject u = find(model.users, tokens.get(str(b, "AccessToken")));
                if (u == null) throw new ApiError(400, "NotAuthorizedException", "Access Token has been revoked");
                if (!str(u, "password").equals(str(b, "PreviousPassword"))) throw new ApiError(400, "NotAuthorizedException", "Incorrect username or password.");
                checkPassword(str(b, "ProposedPassword"));
                u.addProperty("password", str(b, "ProposedPassword"));
                return map();
            }
            case "GlobalSignOut": {
                String userId = tokens.get(str(b, "AccessToken"));
                if (userId == null) throw new ApiError(400, "NotAuthorizedException", "Access Token has been revoked");
                tokens.values().removeIf(userId::equals);
                return map();
            }
            default:
                throw new ApiError(400, "InvalidActionException", "Unsupported operation " + op);
        }
    }

    private void deliver(String channel, String to, String subject, String body) {
        outbox.add(map("channel", channel, "to", to, "subject", subject, "body", body, "time", StubModel.now()));
        System.out.println("[api stand-in] " + channel + " to " + to + ": " + subject + " - " + body);
    }

    private void cors(HttpExchange x) throws IOException {
        x.getResponseHeaders().set("Access-Control-Allow-Methods", "GET, POST, PUT, DELETE, OPTIONS");
        x.getResponseHeaders().set("Access-Control-Allow-Headers", "Authorization, Content-Type, X-Amz-Target");
        send(x, 204, "text/plain", new byte[0]);
    }

    // ---------------------------------------------------------------- REST API
    private void api(HttpExchange x) throws IOException {
        if (x.getRequestMethod().equals("OPTIONS")) { cors(x); return; }
        String rel = x.getRequestURI().getPath().substring(path(api).length());
        requests.add(x.getRequestMethod() + " " + rel);
        try {
            String auth = x.getRequestHeaders().getFirst("Authorization");
            JsonObject body = readBody(x);
            Object answer = null;
            boolean found = false;
            synchronized (model) {
                JsonObject user = auth == null ? null : find(model.users, tokens.get(auth.replaceFirst("^Bearer ", "")));
                for (Map.Entry<Pattern, Map<String, Route>> r : routes.entrySet()) {
                    Matcher m = r.getKey().matcher(rel);
                    if (!m.matches()) continue;
                    found = true;
                    Route route = r.getValue().get(x.getRequestMethod());
                    if (route == null) throw new ApiError(405, "MethodNotAllowed", "Method not allowed");
                    if (user == null) throw new ApiError(401, "Unauthorized", "The session has expired. Please sign in again.");
                    answer = route.handle(m, user, body, query(x.getRequestURI()));
                    break;
                }
            }
            if (!found) throw new ApiError(404, "NotFound", "No such resource: " + rel);
            sendJson(x, 200, answer == null ? map("success", true, "message", "OK") : answer);
        } catch (ApiError e) {
            sendJson(x, e.status, map("code", e.code, "message", e.getMessage()));
        } catch (RuntimeException e) {
            sendJson(x, 400, map("code", "BadRequest", "message", String.valueOf(e.getMessage())));
        }
    }

    private void on(String method, String pattern, Route r) {
        Pattern p = patterns.computeIfAbsent(pattern.replace("{id}", "([^/]+)"), Pattern::compile);
        routes.computeIfAbsent(p, k -> new LinkedHashMap<>()).put(method, r);
    }

    // access checks
    private static ApiError notFound(String what) { return new ApiError(404, "NotFound", what + " not found"); }
    private static ApiError forbidden(String message) { return new ApiError(403, "Forbidden", message); }
    private static boolean isAdmin(JsonObject u) { return "Admin".equals(str(u, "role")); }
    private static void requireManager(JsonObject u) { if ("Operator".equals(str(u, "role"))) throw forbidden("Operators cannot change these settings."); }
    private JsonObject company(JsonObject u, String id) {
        JsonObject c = find(model.companies, id);
        if (c == null) throw notFound("Company");
        if (!isAdmin(u) && !id.equals(str(u, "companyId"))) throw forbidden("No access to this company.");
        return c;
    }
    private JsonObject site(JsonObject u, String companyId, String siteId) {
        JsonObject s = find(model.sites, siteId);
        if (s == null || (companyId != null && !companyId.equals(str(s, "companyId")))) throw notFound("Site");
        company(u, str(s, "companyId"));
        return s;
    }
    private JsonObject machine(JsonObject u, String id) {
        JsonObject m = find(model.machines, id);
        if (m == null) throw notFound("Machine");
        company(u, model.companyIdOfMachine(m));
        return m;
    }
    private static String period(Map<String, String> q) {
        String p = q.getOrDefault("period", "1W");
        if (StubModel.buckets(p) == null) throw new ApiError(400, "InvalidPeriod", "Unknown period " + p);
        return p;
    }
    private static String need(JsonObject b, String k) {
        String v = str(b, k);
        if (v == null || v.isBlank()) throw new ApiError(400, "validation.required.message", k + " is required");
        return v;
    }
    private static String oneOf(String v, String[] allowed, String what) {
        for (String a : allowed) if (a.equals(v)) return v;
        throw new ApiError(400, "validation.invalidFields.message", "Invalid " + what + ": " + v);
    }

    private void defineRoutes() {
        StubModel d = model;
        // -- the signed-in user
        on("GET", "/users/me", (p, u, b, q) -> map("id", str(u, "id"), "firstName", str(u, "firstName"), "lastName", str(u, "lastName"),
                "email", str(u, "email"), "phoneNumber", str(u, "phoneNumber"), "inactive", bool(u, "inactive"), "role", str(u, "role"),
                "locale", str(u, "locale"), "zoneInfo", str(u, "zoneInfo"), "companyId", str(u, "companyId"), "isPallUser", bool(u, "pallUser")));
        on("GET", "/users/me/notification-settings", (p, u, b, q) -> {
            List<Object> types = new ArrayList<>();
            for (String t : StubModel.NOTIFICATION_TYPES) types.add(u.getAsJsonObject("notificationTypes").get(t));
            return map("settings", u.get("notificationSettings"), "types", types);
        });
        on("PUT", "/users/me/notification-settings", (p, u, b, q) -> {
            JsonObject s = u.getAsJsonObject("notificationSettings");
            String sms = str(b, "smsNumber") == null ? "" : str(b, "smsNumber").trim();
            if (!sms.isEmpty() && !sms.matches("\\+[1-9][0-9]{6,14}")) throw new ApiError(400, "validation.invalidFields.message", "The SMS number must be in international format, e.g. +15551234567.");
            s.addProperty("smsNumber", sms);
            if (b.has("pushEnabled")) s.addProperty("pushEnabled", bool(b, "pushEnabled"));
            if (sms.isEmpty()) for (Map.Entry<String, JsonElement> t : u.getAsJsonObject("notificationTypes").entrySet()) t.getValue().getAsJsonObject().addProperty("smsEnabled", false);
            return s;
        });
        on("PUT", "/users/me/notification-settings/types/{id}", (p, u, b, q) -> {
            String type = oneOf(p.group(1), StubModel.NOTIFICATION_TYPES, "notification type");
            JsonObject s = u.getAsJsonObject("notificationTypes").getAsJsonObject(type);
            if (bool(b, "smsEnabled") && str(u.getAsJsonObject("notificationSettings"), "smsNumber").isEmpty())
                throw new ApiError(400, "validation.invalidFields.message", "Add an SMS number before choosing SMS notifications.");
            for (String k : List.of("emailEnabled", "smsEnabled", "pushEnabled")) s.addProperty(k, bool(b, k));
            return s;
        });
        on("POST", "/users/me/test-notifications", (p, u, b, q) -> {
            String method = oneOf(str(b, "method"), new String[]{"email", "sms", "push"}, "method");
            String to = str(b, "destination");
            if (method.equals("email")) {
                if (to == null || !to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "validation.notAnEmail.message", "Not a valid e-mail address.");
                deliver("email", to, "Test notification", "This is a test notification.");
            } else if (method.equals("sms")) {
                if (to == null || !to.matches("\\+[1-9][0-9]{6,14}")) throw new ApiError(400, "validation.invalidFields.message", "Not a valid SMS number.");
                deliver("sms", to, "Test", "This is a test notification.");
            } else {
                JsonArray devices = u.getAsJsonObject("notificationSettings").getAsJsonArray("deviceRegistrations");
                if (devices.size() == 0) throw new ApiError(400, "NoPushDevice", "No device is registered for push notifications.");
                for (JsonElement dev : devices) deliver("push", str(dev.getAsJsonObject(), "deviceUuid"), "Test", "This is a test notification.");
            }
            return map("success", true, "message", "Sent");
        });
        on("POST", "/users/me/push-devices", (p, u, b, q) -> {
            String uuid = need(b, "deviceUuid");
            JsonObject s = u.getAsJsonObject("notificationSettings");
            JsonArray devices = s.getAsJsonArray("deviceRegistrations");
            for (int i = devices.size() - 1; i >= 0; i--) if (uuid.equals(str(devices.get(i).getAsJsonObject(), "deviceUuid"))) devices.remove(i);
            JsonObject dev = new JsonObject();
            dev.addProperty("deviceUuid", uuid);
            dev.addProperty("deviceType", need(b, "deviceType"));
            devices.add(dev);
            s.addProperty("pushEnabled", true);
            return s;
        });
        on("DELETE", "/users/me/push-devices/{id}", (p, u, b, q) -> {
            JsonObject s = u.getAsJsonObject("notificationSettings");
            JsonArray devices = s.getAsJsonArray("deviceRegistrations");
            for (int i = devices.size() - 1; i >= 0; i--) if (p.group(1).equals(str(devices.get(i).getAsJsonObject(), "deviceUuid"))) devices.remove(i);
            if (devices.size() == 0) s.addProperty("pushEnabled", false);
            return s;
        });

        // -- companies and sites
        on("GET", "/companies", (p, u, b, q) -> {
            List<Object> r = new ArrayList<>();
            for (JsonObject c : d.companies) if (isAdmin(u) || str(c, "id").equals(str(u, "companyId"))) r.add(d.company(c, u));
            return r;
        });
        on("GET", "/companies/{id}", (p, u, b, q) -> d.company(company(u, p.group(1)), u));
        on("PUT", "/companies/{id}/favorite", (p, u, b, q) -> {
            JsonObject c = company(u, p.group(1));
            JsonArray favs = u.getAsJsonArray("favorites");
            for (int i = favs.size() - 1; i >= 0; i--) if (favs.get(i).getAsString().equals(p.group(1))) favs.remove(i);
            if (bool(b, "favorite")) favs.add(p.group(1));
            return d.company(c, u);
        });
        on("GET", "/companies/{id}/sites", (p, u, b, q) -> {
            List<Object> r = new ArrayList<>();
            for (JsonObject s : d.sitesOf(str(company(u, p.group(1)), "id"))) r.add(d.site(s));
            return r;
        });
        on("PUT", "/companies/{id}/sites/{id}", (p, u, b, q) -> {
            requireManager(u);
            JsonObject s = site(u, p.group(1), p.group(2));
            s.addProperty("currency", oneOf(str(b, "currency"), StubModel.CURRENCIES, "currency"));
            s.addProperty("electricUnit", oneOf(str(b, "electricUnit"), new String[]{"kWh"}, "electric unit"));
            s.addProperty("volumeUnit", oneOf(str(b, "volumeUnit"), new String[]{"gal", "hL"}, "volume unit"));
            return d.site(s);
        });
        on("GET", "/companies/{id}/sites/{id}/utility-costs", (p, u, b, q) -> {
            JsonObject s = site(u, p.group(1), p.group(2));
            List<Object> cost = new ArrayList<>();
            for (JsonObject c : d.costsOf(str(s, "id"))) cost.add(utilityCost(c));
            return map("electricUnit", List.of("kWh"), "volumeUnit", List.of("gal", "hL"), "cost", cost);
        });
        on("POST", "/companies/{id}/sites/{id}/utility-costs", (p, u, b, q) -> saveCost(u, p.group(1), p.group(2), null, b));
        on("PUT", "/companies/{id}/sites/{id}/utility-costs/{id}", (p, u, b, q) -> saveCost(u, p.group(1), p.group(2), p.group(3), b));
        on("DELETE", "/companies/{id}/sites/{id}/utility-costs/{id}", (p, u, b, q) -> {
            requireManager(u);
            site(u, p.group(1), p.group(2));
            if (!d.utilityCosts.removeIf(c -> p.group(3).equals(str(c, "id")) && p.group(2).equals(str(c, "siteId")))) throw notFound("Utility cost");
            return null;
        });

        // -- machines
        on("GET", "/companies/{id}/machines", (p, u, b, q) -> {
            List<Object> r = new ArrayList<>();
            for (JsonObject m : d.machinesOf(str(company(u, p.group(1)), "id"))) r.add(d.machine(m));
            return r;
        });
        on("GET", "/machines/{id}/status", (p, u, b, q) -> d.status(machine(u, p.group(1))));
        on("GET", "/machines/{id}/production-step", (p, u, b, q) -> d.productionStep(machine(u, p.group(1))));
        on("GET", "/machines/{id}/hmi", (p, u, b, q) -> d.hmi(machine(u, p.group(1))));
        on("GET", "/machines/{id}/maintenance", (p, u, b, q) -> d.maintenance(machine(u, p.group(1))));
        on("GET", "/machines/{id}/maintenance-dashboard", (p, u, b, q) -> d.dashboard(machine(u, p.group(1))));
        on("GET", "/machines/{id}/warranty", (p, u, b, q) -> {
            JsonObject m = machine(u, p.group(1));
            return map("remainingFilterLifeWeek", (float) num(m, "filterLifeWeeks"), "remainingWarrantyYear", (float) num(m, "warrantyYears"));
        });
        on("POST", "/machines/{id}/pause-requests", (p, u, b, q) -> {
            JsonObject m = machine(u, p.group(1));
            JsonObject r = new JsonObject();
            r.addProperty("id", StubModel.newId("pr-"));
            r.addProperty("machineId", str(m, "id"));
            r.addProperty("created", StubModel.now());
            String refusal = bool(u, "pallUser") ? "The maker's staff cannot pause a customer's machine."
                    : bool(m, "blockPause") ? "This machine cannot be paused remotely."
                    : !StubModel.isRunning(m) ? "Only a running or cleaning machine can be paused." : null;
            if (refusal != null) r.addProperty("refusal", refusal);
            d.pauseRequests.add(r);
            return pauseRequest(r);
        });
        on("GET", "/machines/{id}/pause-requests/{id}", (p, u, b, q) -> {
            machine(u, p.group(1));
            JsonObject r = find(d.pauseRequests, p.group(2));
            if (r == null || !p.group(1).equals(str(r, "machineId"))) throw notFound("Pause request");
            return pauseRequest(r);
        });

        // -- notifications
        on("GET", "/companies/{id}/notifications", (p, u, b, q) -> {
            List<Object> r = new ArrayList<>();
            for (JsonObject m : d.machinesOf(str(company(u, p.group(1)), "id"))) for (JsonObject n : d.activeNotifications(m)) r.add(d.notification(n));
            return r;
        });
        on("GET", "/machines/{id}/notifications", (p, u, b, q) -> {
            List<Object> r = new ArrayList<>();
            for (JsonObject n : d.activeNotifications(machine(u, p.group(1)))) r.add(d.notification(n));
            return r;
        });
        on("POST", "/notifications/{id}/dismiss", (p, u, b, q) -> {
            JsonObject n = find(d.notifications, p.group(1));
            if (n == null) throw notFound("Notification");
            machine(u, str(n, "machineId"));
            return d.notification(dismiss(u, n));
        });
        on("POST", "/machines/{id}/notifications/dismiss", (p, u, b, q) -> {
            JsonObject m = machine(u, p.group(1));
            List<JsonObject> chosen = new ArrayList<>();
            for (JsonElement id : b.getAsJsonArray("ids")) {
                JsonObject n = find(d.notifications, id.getAsString());
                if (n == null || !str(m, "id").equals(str(n, "machineId"))) throw notFound("Notification " + id.getAsString());
                if (bool(n, "dismissable") && !bool(n, "isDismissed")) chosen.add(n);
            }
            if (chosen.isEmpty()) throw new ApiError(400, "NothingToDismiss", "None of these notifications can be dismissed.");
            List<Object> r = new ArrayList<>();
            for (JsonObject n : chosen) r.add(d.notification(dismiss(u, n)));
            return r;
        });

        // -- documents
        on("GET", "/machines/{id}/documents", (p, u, b, q) -> {
            JsonObject m = machine(u, p.group(1));
            List<Object> r = new ArrayList<>();
            for (JsonObject doc : d.documents) if (d.documentOf(doc, str(m, "id"))) r.add(d.document(doc));
            return r;
        });
        on("GET", "/machines/{id}/documents/{id}/content-url", (p, u, b, q) -> {
            JsonObject doc = document(u, p.group(1), p.group(2));
            String key = token();
            fileKeys.put(key, new Object[]{str(doc, "id"), Instant.now().plusSeconds(900)});
            String name = str(doc, "name");
            String url = files + "/" + str(doc, "id") + "/" + java.net.URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20") + "?key=" + key
                    + ("true".equals(q.get("download")) ? "&download=true" : "");
            return map("machineId", p.group(1), "documentId", str(doc, "id"), "name", name, "url", url);
        });
        on("POST", "/machines/{id}/documents", (p, u, b, q) -> {
            requireManager(u);
            JsonObject m = machine(u, p.group(1));
            String name = need(b, "filename");
            byte[] content = str(b, "content") == null ? StubModel.pdf(name, 1) : Base64.getDecoder().decode(str(b, "content"));
            JsonObject doc = new JsonObject();
            doc.addProperty("id", StubModel.newId("d-"));
            doc.addProperty("machineId", str(m, "id"));
            doc.addProperty("name", name);
            doc.addProperty("type", str(b, "type") == null ? "Document" : oneOf(str(b, "type"), new String[]{"Document", "UserManual", "SparePart"}, "document type"));
            doc.addProperty("author", str(b, "useremail") == null ? str(u, "email") : str(b, "useremail"));
            doc.addProperty("isCustomer", !bool(u, "pallUser"));
            doc.addProperty("lastModified", StubModel.now());
            d.documents.add(doc);
            d.uploads.put(str(doc, "id"), content);
            return d.document(doc);
        });
        on("DELETE", "/machines/{id}/documents/{id}", (p, u, b, q) -> {
            requireManager(u);
            JsonObject doc = document(u, p.group(1), p.group(2));
            if (!bool(doc, "isCustomer") && !bool(u, "pallUser")) throw forbidden("Only the maker can remove the maker's documents.");
            d.documents.remove(doc);
            d.uploads.remove(str(doc, "id"));
            return null;
        });

        // -- service logs
        on("GET", "/machines/{id}/service-logs", (p, u, b, q) -> {
            JsonObject m = machine(u, p.group(1));
            List<Object> r = new ArrayList<>();
            for (JsonObject l : d.serviceLogs) if (str(m, "id").equals(str(l, "machineId"))) r.add(d.serviceLog(l));
            return r;
        });
        on("POST", "/machines/{id}/service-logs", (p, u, b, q) -> {
            JsonObject m = machine(u, p.group(1));
            JsonObject l = new JsonObject();
            l.addProperty("id", StubModel.newId("l-"));
            l.addProperty("machineId", str(m, "id"));
            l.addProperty("createdBy", str(u, "email"));
            l.addProperty("createdTime", StubModel.now());
            fillLog(l, b);
            d.serviceLogs.add(l);
            return d.serviceLog(l);
        });
        on("PUT", "/machines/{id}/service-logs/{id}", (p, u, b, q) -> {
            JsonObject l = ownLog(u, p.group(1), p.group(2));
            fillLog(l, b);
            l.addProperty("modifiedBy", str(u, "email"));
            l.addProperty("modifiedTime", StubModel.now());
            return d.serviceLog(l);
        });
        on("DELETE", "/machines/{id}/service-logs/{id}", (p, u, b, q) -> {
            d.serviceLogs.remove(ownLog(u, p.group(1), p.group(2)));
            return null;
        });

        // -- operating costs and autopilot savings
        for (String kind : List.of("operating-costs", "autopilot-savings")) {
            boolean savings = kind.equals("autopilot-savings");
            on("GET", "/companies/{id}/" + kind, (p, u, b, q) -> {
                String per = period(q);
                List<Object> r = new ArrayList<>();
                for (JsonObject s : d.sitesOf(str(company(u, p.group(1)), "id"))) r.add(d.costs(d.machinesOfSite(str(s, "id")), s, per, savings));
                return r;
            });
            on("GET", "/companies/{id}/sites/{id}/" + kind, (p, u, b, q) -> {
                JsonObject s = site(u, p.group(1), p.group(2));
                return d.costs(d.machinesOfSite(str(s, "id")), s, period(q), savings);
            });
            on("GET", "/sites/{id}/machines/{id}/" + kind, (p, u, b, q) -> {
                JsonObject s = site(u, null, p.group(1));
                JsonObject m = machine(u, p.group(2));
                if (!str(s, "id").equals(str(m, "siteId"))) throw notFound("Machine");
                return d.costs(List.of(m), s, period(q), savings);
            });
        }
    }

    private Object utilityCost(JsonObject c) {
        return map("id", str(c, "id"), "type", str(c, "type"), "cost", num(c, "cost"),
                "tierMinimum", c.has("tierMinimum") && !c.get("tierMinimum").isJsonNull() ? num(c, "tierMinimum") : null,
                "tierMaximum", c.has("tierMaximum") && !c.get("tierMaximum").isJsonNull() ? num(c, "tierMaximum") : null);
    }

    private Object saveCost(JsonObject u, String companyId, String siteId, String id, JsonObject b) {
        requireManager(u);
        site(u, companyId, siteId);
        String type = oneOf(str(b, "type"), StubModel.UTILITY_TYPES, "utility type");
        if (!b.has("cost") || b.get("cost").isJsonNull() || num(b, "cost") < 0) throw new ApiError(400, "utilityCosts.costValidationMessage", "The cost must be zero or more.");
        Double min = b.has("tierMinimum") && !b.get("tierMinimum").isJsonNull() ? num(b, "tierMinimum") : null;
        Double max = b.has("tierMaximum") && !b.get("tierMaximum").isJsonNull() ? num(b, "tierMaximum") : null;
        double lo = min == null ? 0 : min, hi = max == null ? Double.MAX_VALUE : max;
        if (lo >= hi) throw new ApiError(400, "utilityCosts.tier.error", "The tier minimum must be below its maximum.");
        JsonObject c = id == null ? new JsonObject() : null;
        for (JsonObject other : model.costsOf(siteId)) {
            if (str(other, "id").equals(id)) { c = other; continue; }
            if (!type.equals(str(other, "type"))) continue;
            double olo = other.has("tierMinimum") && !other.get("tierMinimum").isJsonNull() ? num(other, "tierMinimum") : 0;
            double ohi = other.has("tierMaximum") && !other.get("tierMaximum").isJsonNull() ? num(other, "tierMaximum") : Double.MAX_VALUE;
            if (lo < ohi && olo < hi) throw new ApiError(400, "utilityCosts.tier.error", "This tier overlaps another tier of the same utility.");
        }
        if (c == null) throw notFound("Utility cost");
        if (id == null) {
            c.addProperty("id", StubModel.newId("uc-"));
            c.addProperty("siteId", siteId);
            model.utilityCosts.add(c);
        }
        c.addProperty("type", type);
        c.addProperty("cost", num(b, "cost"));
        c.add("tierMinimum", min == null ? null : new com.google.gson.JsonPrimitive(min));
        c.add("tierMaximum", max == null ? null : new com.google.gson.JsonPrimitive(max));
        return utilityCost(c);
    }

    /** A pause request moves from Sent to Accepted after 2 s and is Completed after 5 s, pausing the machine. */
    private Object pauseRequest(JsonObject r) {
        JsonObject m = find(model.machines, str(r, "machineId"));
        long age = Instant.now().toEpochMilli() - Instant.parse(str(r, "created")).toEpochMilli();
        String status = r.has("refusal") ? "Failed" : age < 2000 ? "Sent" : age < 5000 ? "Accepted" : "Completed";
        if (status.equals("Completed") && !r.has("done")) {
            r.addProperty("done", Instant.parse(str(r, "created")).plusSeconds(5).toString());
            m.addProperty("runningStatus", "Paused by User");
            m.addProperty("frozenAt", str(r, "done"));
        }
        String modified = r.has("done") ? str(r, "done") : age < 2000 ? str(r, "created") : Instant.parse(str(r, "created")).plusSeconds(2).toString();
        return map("requestStatus", status, "requestId", str(r, "id"), "message", str(r, "refusal"), "lastModified", modified);
    }

    private JsonObject dismiss(JsonObject u, JsonObject n) {
        if ("Operator".equals(str(u, "role"))) throw forbidden("Only supervisors can dismiss notifications.");
        if (!bool(n, "dismissable")) throw new ApiError(400, "NotDismissable", "This notification cannot be dismissed.");
        n.addProperty("isDismissed", true);
        n.addProperty("dismissedUserId", str(u, "id"));
        n.addProperty("dismissedTime", StubModel.now());
        return n;
    }

    private JsonObject document(JsonObject u, String machineId, String documentId) {
        JsonObject m = machine(u, machineId);
        JsonObject doc = find(model.documents, documentId);
        if (doc == null || !model.documentOf(doc, str(m, "id"))) throw notFound("Document");
        return doc;
    }

    private static final String[] LOG_CATEGORIES = {"UnderContract", "TimeAndMaterials", "Other", "CustomerMaintenance"};
    private static void fillLog(JsonObject l, JsonObject b) {
        l.addProperty("category", oneOf(str(b, "category"), LOG_CATEGORIES, "category"));
        l.addProperty("text", need(b, "text").trim());
    }
    private JsonObject ownLog(JsonObject u, String machineId, String logId) {
        machine(u, machineId);
        JsonObject l = find(model.serviceLogs, logId);
        if (l == null || !machineId.equals(str(l, "machineId"))) throw notFound("Service log");
        if (!bool(u, "pallUser") && !str(u, "email").equals(str(l, "createdBy"))) throw forbidden("You can only change service logs you created.");
        return l;
    }

    // ---------------------------------------------------------------- document files (the CDN)
    private void file(HttpExchange x) throws IOException {
        String[] parts = x.getRequestURI().getPath().substring(path(files).length() + 1).split("/", 2);
        Map<String, String> q = query(x.getRequestURI());
        byte[] content;
        String name;
        synchronized (model) {
            Object[] key = fileKeys.get(q.get("key"));
            JsonObject doc = find(model.documents, parts[0]);
            if (key == null || doc == null || !key[0].equals(parts[0]) || Instant.now().isAfter((Instant) key[1])) {
                send(x, 403, "text/plain", "Access denied".getBytes(StandardCharsets.UTF_8));
                return;
            }
            name = str(doc, "name");
            content = model.uploads.containsKey(parts[0]) ? model.uploads.get(parts[0]) : StubModel.pdf(name, (int) Math.max(1, num(doc, "pages")));
        }
        if ("true".equals(q.get("download"))) x.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name.replace("\"", "") + "\"");
        send(x, 200, "application/pdf", content);
    }
}
