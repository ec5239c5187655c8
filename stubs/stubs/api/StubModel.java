// Stand-in for the product's REST API back end (companies, sites, machines, notifications,
// documents, service logs, costs, account settings): the in-memory state of ApiStubServer, seeded
// from stubs/stubs/api/seed.json, with every answer computed from that state and the clock.
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class StubModel {
    static final String[] UTILITY_TYPES = {"electric", "coldWater", "hotWater", "wineValue", "chemCaustic", "chemH2O2", "chemAcid", "chemSpecialCleaner"};
    static final String[] CURRENCIES = {"AUD", "CAD", "EUR", "GBP", "NZD", "USD", "ZAR"};
    static final String[] NOTIFICATION_TYPES = {"MachineAlarms", "MachineWarnings", "ProgressAlerts", "MaintenanceAlerts", "SystemWarnings", "OperationsReports"};
    static final double GAL_PER_HL = 26.4172;

    final Instant started = Instant.now().truncatedTo(ChronoUnit.SECONDS);
    final List<JsonObject> users = new ArrayList<>(), companies = new ArrayList<>(), sites = new ArrayList<>(), machines = new ArrayList<>(),
            notifications = new ArrayList<>(), documents = new ArrayList<>(), serviceLogs = new ArrayList<>(), utilityCosts = new ArrayList<>(),
            pauseRequests = new ArrayList<>();
    final JsonObject components;
    final Map<String, byte[]> uploads = new LinkedHashMap<>();

    StubModel(JsonObject seed) {
        for (String k : List.of("users", "companies", "sites", "machines", "notifications", "documents", "serviceLogs", "utilityCosts")) {
            List<JsonObject> target = listFor(k);
            for (JsonElement e : seed.getAsJsonArray(k)) target.add(e.getAsJsonObject().deepCopy());
        }
        components = seed.getAsJsonObject("maintenanceComponents");
        for (JsonObject n : notifications) n.addProperty("eventTime", ago(n.get("minutesAgo").getAsLong() * 60));
        for (JsonObject d : documents) d.addProperty("lastModified", ago(d.get("daysAgo").getAsLong() * 86400));
        for (JsonObject l : serviceLogs) l.addProperty("createdTime", ago(l.get("daysAgo").getAsLong() * 86400));
        int i = 0;
        for (JsonObject c : utilityCosts) c.addProperty("id", "uc-" + (++i));
        for (JsonObject u : users) {
            u.add("favorites", new JsonArray());
            JsonObject settings = new JsonObject();
            settings.addProperty("smsNumber", str(u, "smsNumber") == null ? "" : str(u, "smsNumber"));
            settings.addProperty("pushEnabled", false);
            settings.add("deviceRegistrations", new JsonArray());
            u.add("notificationSettings", settings);
            JsonObject types = new JsonObject();
            for (String t : NOTIFICATION_TYPES) {
                JsonObject s = new JsonObject();
                s.addProperty("notificationType", t);
                s.addProperty("emailEnabled", !t.equals("ProgressAlerts"));
                s.addProperty("smsEnabled", t.equals("MachineAlarms") && !settings.get("smsNumber").getAsString().isEmpty());
                s.addProperty("pushEnabled", false);
                types.add(t, s);
            }
            u.add("notificationTypes", types);
        }
        for (JsonObject m : machines) {
            if (m.has("batchStartedMinutesAgo")) m.addProperty("batchStart", started.minusSeconds(m.get("batchStartedMinutesAgo").getAsLong() * 60).toString());
            if (!isRunning(m) && m.has("batchStart")) m.addProperty("frozenAt", started.toString());
        }
    }

    List<JsonObject> listFor(String k) {
        switch (k) {
            case "users": return users;
            case "companies": return companies;
            case "sites": return sites;
            case "machines": return machines;
            case "notifications": return notifications;
            case "documents": return documents;
            case "serviceLogs": return serviceLogs;
            default: return utilityCosts;
        }
    }

    // ---- helpers ----
    static String str(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? null : e.getAsString(); }
    static double num(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? 0 : e.getAsDouble(); }
    static boolean bool(JsonObject o, String k) { JsonElement e = o.get(k); return e != null && !e.isJsonNull() && e.getAsBoolean(); }
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
    static String now() { return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString(); }
    String ago(long seconds) { return started.minusSeconds(seconds).toString(); }
    static String newId(String prefix) { return prefix + UUID.randomUUID().toString().substring(0, 8); }
    static double round(double v, int digits) { double f = Math.pow(10, digits); return Math.round(v * f) / f; }
    /** A repeatable number in [0,1) for a key, so generated history stays the same between calls. */
    static double noise(String key) {
        long z = key.hashCode() + 0x9E3779B97F4A7C15L;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return ((z ^ (z >>> 31)) >>> 11) / (double) (1L << 53);
    }

    static JsonObject find(List<JsonObject> list, String id) {
        for (JsonObject o : list) if (id != null && id.equals(str(o, "id"))) return o;
        return null;
    }
    JsonObject siteOf(JsonObject machine) { return find(sites, str(machine, "siteId")); }
    List<JsonObject> sitesOf(String companyId) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject s : sites) if (companyId.equals(str(s, "companyId"))) r.add(s);
        return r;
    }
    List<JsonObject> machinesOfSite(String siteId) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject m : machines) if (siteId.equals(str(m, "siteId"))) r.add(m);
        return r;
    }
    List<JsonObject> machinesOf(String companyId) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject s : sitesOf(companyId)) r.addAll(machinesOfSite(str(s, "id")));
        return r;
    }
    List<JsonObject> costsOf(String siteId) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject c : utilityCosts) if (siteId.equals(str(c, "siteId"))) r.add(c);
        return r;
    }
    List<JsonObject> activeNotifications(JsonObject machine) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject n : notifications) if (str(machine, "id").equals(str(n, "machineId")) && !bool(n, "isDismissed")) r.add(n);
        r.sort(Comparator.comparing((JsonObject n) -> str(n, "eventTime")).reversed());
        return r;
    }
    String companyIdOfMachine(JsonObject machine) { return str(siteOf(machine), "companyId"); }

    // ---- machine simulation ----
    static boolean isRunning(JsonObject m) { String s = str(m, "runningStatus"); return "Running".equals(s) || "Cleaning".equals(s); }
    static boolean isPaused(JsonObject m) { String s = str(m, "runningStatus"); return s != null && s.startsWith("Paused"); }
    static boolean hasBatch(JsonObject m) { return num(m, "batchMinutes") > 0; }
    boolean isGallons(JsonObject m) { return "gal".equals(str(siteOf(m), "volumeUnit")); }
    Map<String, Object> volume(JsonObject m, double hl) { return map("value", round(isGallons(m) ? hl * GAL_PER_HL : hl, 1), "unit", isGallons(m) ? "gal" : "hL"); }

    /** Minutes into the current batch; a running batch restarts when it is done, a stopped one stays where it stopped. */
    double batchElapsed(JsonObject m) {
        if (!hasBatch(m)) return 0;
        Instant start = Instant.parse(str(m, "batchStart"));
        Instant until = m.has("frozenAt") ? Instant.parse(str(m, "frozenAt")) : Instant.now();
        double minutes = (until.toEpochMilli() - start.toEpochMilli()) / 60000.0;
        return minutes % num(m, "batchMinutes");
    }
    double batchFraction(JsonObject m) { return hasBatch(m) ? batchElapsed(m) / num(m, "batchMinutes") : 0; }
    String lastUpdate(JsonObject m) { return "Off".equals(str(m, "runningStatus")) ? ago((long) num(m, "offSinceMinutesAgo") * 60) : now(); }

    Map<String, Object> alertOf(JsonObject n) { return map("eventTime", str(n, "eventTime"), "type", str(n, "type"), "title", str(n, "title")); }
    List<Object> alertsOf(JsonObject m) {
        List<Object> r = new ArrayList<>();
        for (JsonObject n : activeNotifications(m)) r.add(alertOf(n));
        return r;
    }
    String hourSinceLastAlarm(JsonObject m) {
        Instant last = null;
        for (JsonObject n : notifications)
            if (str(m, "id").equals(str(n, "machineId")) && "Alarm".equals(str(n, "type"))) {
                Instant t = Instant.parse(str(n, "eventTime"));
                if (last == null || t.isAfter(last)) last = t;
            }
        return last == null ? null : String.valueOf(ChronoUnit.HOURS.between(last, Instant.now()));
    }

    Map<String, Object> machine(JsonObject m) {
        boolean batch = hasBatch(m) && !"Off".equals(str(m, "runningStatus")) && !"Idle".equals(str(m, "runningStatus"));
        double f = batchFraction(m);
        return map("id", str(m, "id"), "name", str(m, "name"), "siteId", str(m, "siteId"), "autoPilot", bool(m, "autoPilot"),
                "runningStatus", str(m, "runningStatus"), "pausedStatus", isPaused(m), "blockPause", bool(m, "blockPause"),
                "processVolume", batch ? volume(m, num(m, "targetVolume") * f) : null,
                "remainingMinute", batch ? (int) Math.ceil(num(m, "batchMinutes") - batchElapsed(m)) : null,
                "completePercentage", batch ? (int) Math.floor(f * 100) : null,
                "hourSinceLastAlarm", hourSinceLastAlarm(m), "maintenanceStatus", maintenanceStatus(m),
                "membraneStatus", membraneStatus(m), "alerts", alertsOf(m));
    }

    Map<String, Object> productionStep(JsonObject m) {
        String nextCleaning = hasBatch(m) ? Instant.now().plusSeconds((long) ((num(m, "batchMinutes") - batchElapsed(m)) * 60)).truncatedTo(ChronoUnit.SECONDS).toString() : null;
        return map("currentProgram", str(m, "program"), "currentStep", str(m, "step"), "nextStep", str(m, "nextStep"), "nextCleaning", nextCleaning);
    }

    Map<String, Object> status(JsonObject m) {
        Map<String, Object> s = machine(m);
        s.remove("siteId");
        s.remove("hourSinceLastAlarm");
        s.remove("maintenanceStatus");
        s.remove("membraneStatus");
        boolean producing = "Running".equals(str(m, "runningStatus")) && num(m, "targetVolume") > 0;
        double health = "Good".equals(membraneStatus(m)) ? 0.92 : "Fair".equals(membraneStatus(m)) ? 0.78 : 0.6;
        s.put("lastUpdateTime", lastUpdate(m));
        if (str(m, "batchNumber") != null) s.put("batchNumber", str(m, "batchNumber"));
        if (str(m, "wine") != null) s.put("currentWine", str(m, "wine"));
        if (str(m, "nextWine") != null) s.put("nextWine", str(m, "nextWine"));
        if (num(m, "targetVolume") > 0) s.put("targetVolume", volume(m, num(m, "targetVolume")));
        s.put("flowRate", map("value", producing ? round(flowRate(m), 1) : 0.0, "unit", isGallons(m) ? "gal/h" : "hL/h"));
        s.put("tmp", map("value", producing ? round(0.8 + 0.6 * batchFraction(m) + wave(m, 0.05), 2) : 0.0, "unit", "bar"));
        s.put("avgWaterFlux", map("value", round(num(m, "installedWaterFlux") * health, 0), "unit", "LMH"));
        s.put("installedWaterFlux", map("value", num(m, "installedWaterFlux"), "unit", "LMH"));
        s.putAll(productionStep(m));
        return s;
    }

    double flowRate(JsonObject m) {
        double hlPerHour = num(m, "targetVolume") / num(m, "batchMinutes") * 60;
        return isGallons(m) ? hlPerHour * GAL_PER_HL : hlPerHour;
    }
    /** A small reading that moves over time, so polled live data changes. */
    double wave(JsonObject m, double amplitude) {
        return amplitude * Math.sin(Instant.now().getEpochSecond() / 7.0 + str(m, "id").hashCode());
    }

    Map<String, Object> hmi(JsonObject m) {
        boolean on = isRunning(m);
        double f = batchFraction(m);
        double flow = on && num(m, "targetVolume") > 0 ? flowRate(m) : 0;
        String flowUnit = isGallons(m) ? "gal/h" : "hL/h";
        Map<String, Object> h = map("id", str(m, "id"), "lastUpdateTime", lastUpdate(m),
                "fic1", map("value", round(flow + (on ? wave(m, 1.5) : 0), 1), "unit", flowUnit),
                "fi2", map("value", round(flow * 0.04, 2), "unit", flowUnit));
        double[] pressures = {1.9, 1.2, 0.6, 0.4, 0.2};
        for (int i = 0; i < 5; i++) h.put("pt" + (i + 1), map("value", on ? round(pressures[i] + 0.5 * f + wave(m, 0.05), 2) : 0.0, "unit", "bar"));
        double[] temps = {14, 16, 15};
        for (int i = 0; i < 3; i++) h.put("tit" + (i + 1), map("value", round(temps[i] + (on ? 2 * f + wave(m, 0.3) : 0), 1), "unit", "°C"));
        h.put("dpt", map("value", on ? round(0.7 + 0.6 * f + wave(m, 0.03), 2) : 0.0, "unit", "bar"));
        h.put("dpm", map("value", on ? round(0.3 + 0.2 * f, 2) : 0.0, "unit", "bar"));
        h.put("p01", on ? (float) round(70 + 10 * f, 0) : 0f);
        h.put("p03", on ? (float) round(55 + wave(m, 3), 0) : 0f);
        h.put("p10", "Cleaning".equals(str(m, "runningStatus")) ? 40f : 0f);
        h.put("p2", on);
        h.put("p80", "Cleaning".equals(str(m, "runningStatus")));
        h.put("m02", (float) round(100 * f, 0));
        h.put("m06", (float) round(on ? 100 - 30 * f : 0, 0));
        h.put("lsl10", num(m, "tank1") > 10);
        h.put("tank1", (int) Math.round(num(m, "tank1") * (on ? 1 - 0.5 * f : 1)));
        h.put("tank2", (int) Math.round(num(m, "tank2") + (on ? (100 - num(m, "tank2")) * 0.5 * f : 0)));
        h.put("tank1Content", str(m, "tank1Content"));
        h.put("tank2Content", str(m, "tank2Content"));
        return h;
    }

    // ---- maintenance ----
    double utilisation(JsonObject m) { return Math.min(1, num(m, "dailyVolume") / 600.0); }
    Map<String, Object> dashboard(JsonObject m) {
        double age = num(m, "serviceAgeDays");
        Instant serviced = started.minus((long) age, ChronoUnit.DAYS);
        List<Object> pumps = new ArrayList<>(), sensors = new ArrayList<>(), valves = new ArrayList<>();
        int i = 0;
        for (JsonElement e : components.getAsJsonArray("pumps")) {
            JsonObject p = e.getAsJsonObject();
            pumps.add(map("id", str(p, "id"), "name", str(p, "name"), "hoursSinceLastService", (int) (age * 24 * utilisation(m) * (1 - 0.15 * i++)),
                    "maxHoursBeforeNextService", (int) num(p, "maxHoursBeforeNextService")));
        }
        for (JsonElement e : components.getAsJsonArray("sensors")) {
            JsonObject s = e.getAsJsonObject();
            sensors.add(map("id", str(s, "id"), "name", str(s, "name"), "lastCalibrationDate", serviced.toString(),
                    "nextCalibrationDue", serviced.plus((long) num(s, "calibrationIntervalDays"), ChronoUnit.DAYS).toString()));
        }
        i = 0;
        for (JsonElement e : components.getAsJsonArray("valves")) {
            JsonObject v = e.getAsJsonObject();
            valves.add(map("id", str(v, "id"), "name", str(v, "name"), "cyclesSinceLastService", (int) (age * cyclesPerDay(i++)),
                    "maxCyclesBeforeNextService", (int) num(v, "maxCyclesBeforeNextService")));
        }
        return map("sensors", sensors, "valves", valves, "pumps", pumps);
    }
    static double cyclesPerDay(int valveIndex) { return 110 * (1 + 0.3 * valveIndex); }

    @SuppressWarnings("unchecked")
    int issueCount(JsonObject m) {
        Map<String, Object> d = dashboard(m);
        int n = 0;
        for (Object o : (List<Object>) d.get("pumps")) { Map<String, Object> p = (Map<String, Object>) o; if ((int) p.get("hoursSinceLastService") >= (int) p.get("maxHoursBeforeNextService")) n++; }
        for (Object o : (List<Object>) d.get("valves")) { Map<String, Object> v = (Map<String, Object>) o; if ((int) v.get("cyclesSinceLastService") >= (int) v.get("maxCyclesBeforeNextService")) n++; }
        for (Object o : (List<Object>) d.get("sensors")) if (Instant.parse((String) ((Map<String, Object>) o).get("nextCalibrationDue")).isBefore(Instant.now())) n++;
        return n;
    }
    String maintenanceStatus(JsonObject m) { int n = issueCount(m); return n == 0 ? "Good" : n < 3 ? "Fair" : "Poor"; }
    static String membraneStatus(JsonObject m) { double w = num(m, "filterLifeWeeks"); return w < 4 ? "Poor" : w < 12 ? "Fair" : "Good"; }
    static double statusScore(String s) { return "Good".equals(s) ? 3 : "Fair".equals(s) ? 2 : 1; }
    /** Average maintenance status and its grade over machines, or nulls when there are none. */
    String[] maintenanceAverage(List<JsonObject> ms) {
        if (ms.isEmpty()) return new String[]{null, null};
        double sum = 0;
        for (JsonObject m : ms) sum += statusScore(maintenanceStatus(m));
        double avg = sum / ms.size();
        return avg >= 2.5 ? new String[]{"Good", "A"} : avg >= 1.5 ? new String[]{"Fair", "B"} : new String[]{"Poor", "C"};
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> maintenance(JsonObject m) {
        Map<String, Object> d = dashboard(m);
        double age = num(m, "serviceAgeDays");
        String calibrationExpiry = null;
        for (Object o : (List<Object>) d.get("sensors")) {
            String due = (String) ((Map<String, Object>) o).get("nextCalibrationDue");
            if (calibrationExpiry == null || due.compareTo(calibrationExpiry) < 0) calibrationExpiry = due;
        }
        int maxCycles = 0;
        long daysToValveEnd = Long.MAX_VALUE;
        int i = 0;
        for (Object o : (List<Object>) d.get("valves")) {
            Map<String, Object> v = (Map<String, Object>) o;
            maxCycles = Math.max(maxCycles, (int) v.get("cyclesSinceLastService"));
            daysToValveEnd = Math.min(daysToValveEnd, (long) (((int) v.get("maxCyclesBeforeNextService") - (int) v.get("cyclesSinceLastService")) / cyclesPerDay(i++)));
        }
        Map<String, Object> firstPump = (Map<String, Object>) ((List<Object>) d.get("pumps")).get(0);
        return map("id", str(m, "id"), "name", str(m, "name"), "hourSinceLastAlarm", hourSinceLastAlarm(m),
                "maintenanceStatus", maintenanceStatus(m), "membraneStatus", membraneStatus(m),
                "lastServiced", started.minus((long) age, ChronoUnit.DAYS).toString(),
                "filterEndLife", started.plus((long) (num(m, "filterLifeWeeks") * 7), ChronoUnit.DAYS).toString(),
                "totalPumpHour", (int) (num(m, "moduleAgeDay") * 24 * utilisation(m)),
                "calibrationStatus", Instant.parse(calibrationExpiry).isBefore(Instant.now()) ? "Expired" : "Calibrated",
                "calibrationExpiry", calibrationExpiry, "valveCycleCount", maxCycles,
                "valveOpenning", (int) (num(m, "moduleAgeDay") * cyclesPerDay(0)),
                "valveEndLife", started.plus(daysToValveEnd, ChronoUnit.DAYS).toString(),
                "maxPs", map("value", "Poor".equals(membraneStatus(m)) ? 2.6 : 2.1, "unit", "bar"),
                "pumpRunningMinute", (int) firstPump.get("hoursSinceLastService") * 60,
                "chemicalCleaning", str(m, "chemicalCleaning"), "moduleAgeDay", (int) num(m, "moduleAgeDay"),
                "tankLevel", str(m, "tankLevel"), "alerts", alertsOf(m));
    }

    // ---- companies, sites ----
    boolean siteCostsComplete(String siteId) {
        Set<String> types = new HashSet<>();
        for (JsonObject c : costsOf(siteId)) types.add(str(c, "type"));
        return types.size() == UTILITY_TYPES.length;
    }
    Map<String, Object> site(JsonObject s) {
        String[] avg = maintenanceAverage(machinesOfSite(str(s, "id")));
        return map("id", str(s, "id"), "name", str(s, "name"), "totalMachines", machinesOfSite(str(s, "id")).size(), "location", str(s, "location"),
                "currency", str(s, "currency"), "electricUnit", str(s, "electricUnit"), "volumeUnit", str(s, "volumeUnit"),
                "isUtilityCostComplete", siteCostsComplete(str(s, "id")), "maintenanceAverage", avg[0], "maintenanceGrade", avg[1]);
    }
    Map<String, Object> company(JsonObject c, JsonObject user) {
        String id = str(c, "id");
        List<JsonObject> ss = sitesOf(id);
        Set<String> currencies = new HashSet<>();
        boolean complete = true;
        List<Object> simpleSites = new ArrayList<>();
        for (JsonObject s : ss) {
            currencies.add(str(s, "currency"));
            complete &= siteCostsComplete(str(s, "id"));
            simpleSites.add(map("id", str(s, "id"), "name", str(s, "name"), "location", str(s, "location")));
        }
        List<JsonObject> ms = machinesOf(id);
        List<Object> alerts = new ArrayList<>();
        for (JsonObject m : ms) alerts.addAll(alertsOf(m));
        String[] avg = maintenanceAverage(ms);
        boolean favorite = false;
        for (JsonElement f : user.getAsJsonArray("favorites")) favorite |= f.getAsString().equals(id);
        return map("id", id, "name", str(c, "name"), "favorite", favorite, "totalMachines", ms.size(), "isUtilityCostComplete", complete,
                "isMultipleCurrencies", currencies.size() > 1, "maintenanceAverage", avg[0], "maintenanceGrade", avg[1],
                "serviceContactName", str(c, "serviceContactName"), "serviceContactEmail", str(c, "serviceContactEmail"),
                "serviceContactPhone", str(c, "serviceContactPhone"), "sites", simpleSites, "alerts", alerts);
    }

    Map<String, Object> notification(JsonObject n) {
        JsonObject m = find(machines, str(n, "machineId"));
        List<Object> steps = new ArrayList<>();
        if (n.has("troubleshootSteps")) for (JsonElement e : n.getAsJsonArray("troubleshootSteps")) steps.add(map("description", e.getAsString()));
        return map("id", str(n, "id"), "machineId", str(n, "machineId"), "siteId", str(m, "siteId"), "eventTime", str(n, "eventTime"),
                "type", str(n, "type"), "title", str(n, "title"), "dismissable", bool(n, "dismissable"), "description", str(n, "description"),
                "isDismissed", bool(n, "isDismissed"), "dismissedUserId", str(n, "dismissedUserId"), "dismissedTime", str(n, "dismissedTime"),
                "troubleshootSteps", steps);
    }

    // ---- operating costs and autopilot savings ----
    /** Consumption per hL filtered, by utility type (kWh for electric, site volume units otherwise, wine loss as volume). */
    static final Map<String, Double> USE_PER_HL = Map.of("electric", 1.1, "coldWater", 0.06, "hotWater", 0.02, "wineValue", 0.004,
            "chemCaustic", 0.0004, "chemH2O2", 0.0002, "chemAcid", 0.0002, "chemSpecialCleaner", 0.0001);
    /** How much more a machine uses when run by hand than on autopilot, by cost category. */
    static final Map<String, Double> MANUAL_EXTRA = Map.of("electricity", 0.12, "water", 0.18, "chems", 0.1, "wineLoss", 0.35);

    /** Period buckets (start dates, oldest first) for a period such as 1W, 2W, 1M, 3M, 1Y. */
    static List<LocalDate[]> buckets(String period) {
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        List<LocalDate[]> r = new ArrayList<>();
        switch (period == null ? "1W" : period) {
            case "2W": for (int i = 13; i >= 0; i--) r.add(new LocalDate[]{today.minusDays(i), today.minusDays(i)}); break;
            case "1M": for (int i = 29; i >= 0; i--) r.add(new LocalDate[]{today.minusDays(i), today.minusDays(i)}); break;
            case "3M": for (int i = 12; i >= 0; i--) r.add(new LocalDate[]{today.minusDays(i * 7L + 6), today.minusDays(i * 7L)}); break;
            case "1Y": for (int i = 11; i >= 0; i--) { LocalDate s = today.withDayOfMonth(1).minusMonths(i); r.add(new LocalDate[]{s, i == 0 ? today : s.plusMonths(1).minusDays(1)}); } break;
            case "1W": for (int i = 6; i >= 0; i--) r.add(new LocalDate[]{today.minusDays(i), today.minusDays(i)}); break;
            default: return null;
        }
        return r;
    }

    double dayVolumeHl(JsonObject m, LocalDate day) {
        if ("Off".equals(str(m, "runningStatus")) && !day.isBefore(LocalDate.ofInstant(Instant.parse(lastUpdate(m)), ZoneOffset.UTC))) return 0;
        return num(m, "dailyVolume") * (0.7 + 0.5 * noise(str(m, "id") + day));
    }

    /** Unit cost of a utility type for an amount, from the site's tiers (the tier holding the amount, else the first tier). */
    double unitCost(List<JsonObject> costs, String type, double amount) {
        JsonObject first = null;
        for (JsonObject c : costs) {
            if (!type.equals(str(c, "type"))) continue;
            if (first == null) first = c;
            double min = c.has("tierMinimum") && !c.get("tierMinimum").isJsonNull() ? num(c, "tierMinimum") : 0;
            double max = c.has("tierMaximum") && !c.get("tierMaximum").isJsonNull() ? num(c, "tierMaximum") : Double.MAX_VALUE;
            if (amount >= min && amount < max) return num(c, "cost");
        }
        return first == null ? 0 : num(first, "cost");
    }

    /** Cost per category of one machine over one bucket, on autopilot (manual=false) or by hand; plus the volume in site units. */
    Map<String, Double> bucketCosts(JsonObject m, LocalDate[] b, boolean manual) {
        double hl = 0;
        double perVol = isGallons(m) ? GAL_PER_HL : 1;
        Map<String, Double> use = new LinkedHashMap<>();
        for (LocalDate d = b[0]; !d.isAfter(b[1]); d = d.plusDays(1)) {
            double dayHl = dayVolumeHl(m, d);
            hl += dayHl;
            // how efficiently the machine ran that day changes what each hL takes
            for (String t : UTILITY_TYPES) use.merge(t, dayHl * USE_PER_HL.get(t) * (t.equals("electric") ? 1 : perVol) * (0.8 + 0.4 * noise(str(m, "id") + t + d)), Double::sum);
        }
        List<JsonObject> costs = costsOf(str(m, "siteId"));
        Map<String, Double> r = new LinkedHashMap<>();
        r.put("electricity", use.get("electric") * unitCost(costs, "electric", use.get("electric")));
        r.put("water", use.get("coldWater") * unitCost(costs, "coldWater", use.get("coldWater")) + use.get("hotWater") * unitCost(costs, "hotWater", use.get("hotWater")));
        double chems = 0;
        for (String t : List.of("chemCaustic", "chemH2O2", "chemAcid", "chemSpecialCleaner")) chems += use.get(t) * unitCost(costs, t, use.get(t));
        r.put("chems", chems);
        r.put("wineLoss", use.get("wineValue") * unitCost(costs, "wineValue", use.get("wineValue")));
        if (manual == bool(m, "autoPilot")) r.replaceAll((k, v) -> manual ? v * (1 + MANUAL_EXTRA.get(k)) : v / (1 + MANUAL_EXTRA.get(k)));
        r.put("volume", hl * perVol);
        return r;
    }

    /** OperatingCost of machines (summed), or AutopilotSaving when savings is true. Units come from the first machine's site. */
    Map<String, Object> costs(List<JsonObject> ms, JsonObject site, String period, boolean savings) {
        List<Object> data = new ArrayList<>();
        for (LocalDate[] b : buckets(period)) {
            Map<String, Double> auto = new LinkedHashMap<>(), manual = new LinkedHashMap<>();
            for (JsonObject m : ms) {
                bucketCosts(m, b, false).forEach((k, v) -> auto.merge(k, v, Double::sum));
                if (savings) bucketCosts(m, b, true).forEach((k, v) -> manual.merge(k, v, Double::sum));
            }
            double vol = auto.getOrDefault("volume", 0.0);
            if (savings) {
                Map<String, Object> item = map("period", b[0].toString());
                for (String k : MANUAL_EXTRA.keySet()) {
                    String cap = Character.toUpperCase(k.charAt(0)) + k.substring(1);
                    item.put("autopilot" + cap, round(auto.getOrDefault(k, 0.0), 2));
                    item.put("manual" + cap, round(manual.getOrDefault(k, 0.0), 2));
                }
                data.add(item);
            } else {
                double total = auto.getOrDefault("electricity", 0.0) + auto.getOrDefault("water", 0.0) + auto.getOrDefault("chems", 0.0) + auto.getOrDefault("wineLoss", 0.0);
                data.add(map("period", b[0].toString(), "electricity", round(auto.getOrDefault("electricity", 0.0), 2), "water", round(auto.getOrDefault("water", 0.0), 2),
                        "chems", round(auto.getOrDefault("chems", 0.0), 2), "wineLoss", round(auto.getOrDefault("wineLoss", 0.0), 2),
                        "volume", round(vol, 1), "normalizedCost", vol > 0 ? round(total / vol, 4) : 0.0));
            }
        }
        return map("volumeUnit", str(site, "volumeUnit"), "currency", str(site, "currency"), "data", data, "siteId", str(site, "id"));
    }

    // ---- documents ----
    boolean documentOf(JsonObject d, String machineId) { return "*".equals(str(d, "machineId")) || machineId.equals(str(d, "machineId")); }
    Map<String, Object> document(JsonObject d) {
        int size = uploads.containsKey(str(d, "id")) ? uploads.get(str(d, "id")).length : pdf(str(d, "name"), (int) Math.max(1, num(d, "pages"))).length;
        return map("id", str(d, "id"), "name", str(d, "name"), "type", str(d, "type"), "author", str(d, "author"),
                "isCustomer", bool(d, "isCustomer"), "size", size, "lastModified", str(d, "lastModified"));
    }

    /** A small valid PDF with the document's name on each page, standing in for the stored file. */
    static byte[] pdf(String title, int pages) {
        StringBuilder kids = new StringBuilder();
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add(null);
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int p = 0; p < pages; p++) {
            String text = "BT /F1 18 Tf 72 720 Td (" + title.replaceAll("[()\\\\]", "") + " - page " + (p + 1) + ") Tj ET";
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents " + objects.size() + " 0 R >>");
            kids.append(objects.size()).append(" 0 R ");
        }
        objects.set(1, "<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>");
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) out.append(String.format("%010d 00000 n \n", o));
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    Map<String, Object> serviceLog(JsonObject l) {
        JsonObject author = null;
        for (JsonObject u : users) if (str(u, "email").equals(str(l, "createdBy"))) author = u;
        return map("id", str(l, "id"), "machineId", str(l, "machineId"), "category", str(l, "category"), "text", str(l, "text"),
                "isCustomer", author == null || !bool(author, "pallUser"), "createdBy", str(l, "createdBy"), "createdTime", str(l, "createdTime"),
                "modifiedBy", str(l, "modifiedBy"), "modifiedTime", str(l, "modifiedTime"));
    }
}
