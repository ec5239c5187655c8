// Stand-in for LiquidCore's org.liquidplayer.service.MicroService (LiquidCore is served by no registry): runs
// the script at the service URI in a new JSContext (GraalJS) on its own thread. The script talks back with
// LiquidCore.emit(event, payload), which reaches the listeners added with addEventListener.
// The context gets the few node globals the app bundle uses: `global`, setTimeout/setInterval/clearTimeout/
// clearInterval, and a fetch (not node's, an HTTP call through HttpURLConnection). Like node's event loop, the
// service's thread runs the script, then each timer and HTTP answer as it comes, one at a time.
package org.liquidplayer.service;

import android.content.Context;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import org.liquidplayer.javascript.JSContext;
import org.liquidplayer.javascript.JSFunction;
import org.liquidplayer.javascript.JSObject;
import org.liquidplayer.javascript.JSValue;
import org.liquidplayer.node.Process;

public class MicroService {

    public interface ServiceStartListener {
        void onStart(MicroService service);
    }

    public interface ServiceErrorListener {
        void onError(MicroService service, Exception e);
    }

    public interface EventListener {
        void onEvent(MicroService service, String event, Object payload);
    }

    /** The node globals, over the host functions __node.schedule(id, ms) and __node.http(id, method, url, headers, body). */
    private static final String NODE = """
        (function (g, host) {
          g.global = g;
          var timers = {}, requests = {}, last = 0;
          function timer(repeat) {
            return function (fn, ms) {
              var id = ++last;
              timers[id] = { fn: fn, args: Array.prototype.slice.call(arguments, 2), ms: Math.max(0, Number(ms) || 0), repeat: repeat };
              host.schedule(String(id), String(timers[id].ms));
              return id;
            };
          }
          g.setTimeout = timer(false);
          g.setInterval = timer(true);
          g.clearTimeout = g.clearInterval = function (id) { delete timers[id]; };
          host.fire = function (id) {
            var t = timers[id];
            if (!t) return;
            if (t.repeat) host.schedule(String(id), String(t.ms)); else delete timers[id];
            t.fn.apply(g, t.args);
          };
          g.fetch = function (url, init) {
            init = init || {};
            return new Promise(function (resolve, reject) {
              var id = ++last;
              requests[id] = { resolve: resolve, reject: reject };
              host.http(String(id), String(init.method || "GET"), String(url), JSON.stringify(init.headers || {}), init.body == null ? null : String(init.body));
            });
          };
          host.answer = function (id, status, statusText, text, error) {
            var r = requests[id];
            delete requests[id];
            if (error) return r.reject(new TypeError("Failed to fetch: " + error));
            r.resolve({ ok: status >= 200 && status < 300, status: status, statusText: statusText,
              text: function () { return Promise.resolve(text); }, json: function () { return Promise.resolve(JSON.parse(text)); } });
          };
        })(globalThis, __node);
        """;
    private static final ExecutorService HTTP = Executors.newCachedThreadPool(r -> daemon(r, "MicroService-http"));

    private final ScheduledExecutorService loop = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "MicroService"));
    private final URI serviceURI;
    private final ServiceStartListener startListener;
    private final ServiceErrorListener errorListener;
    private final Map<String, List<EventListener>> listeners = new ConcurrentHashMap<>();

    public MicroService(Context context, URI serviceURI, ServiceStartListener startListener, ServiceErrorListener errorListener) {
        this.serviceURI = serviceURI;
        this.startListener = startListener;
        this.errorListener = errorListener;
    }

    protected void onProcessStart(Process process, JSContext context) {
        MicroService service = this;
        JSObject liquidCore = new JSObject(context);
        liquidCore.property("emit", new JSFunction(context, "emit") {
            @SuppressWarnings("unused")
            public void emit(String event, JSValue payload) {
                for (EventListener l : listeners.getOrDefault(event, List.of())) {
                    // Listeners get the payload as its JSON.stringify text, or null when it is
                    // undefined or left out; in LiquidCore an EventListener receives the payload
                    // as a JSONObject.
                    l.onEvent(service, event, payload == null || payload.isUndefined() ? null : payload.toJSON());
                }
            }
        });
        context.property("LiquidCore", liquidCore);
        // Here `process` is an empty JS object, whereas a LiquidCore service sees node's own
        // process object, with env, argv, nextTick and its other members.
        context.property("process", process);
    }

    public void addEventListener(String event, EventListener listener) {
        listeners.computeIfAbsent(event, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    /** Starts the service: the start listener hears of it before the service script runs. */
    public void start() {
        loop.execute(() -> {
            try {
                JSContext context = new JSContext();
                installNode(context);
                onProcessStart(new Process(context), context);
                if (startListener != null) startListener.onStart(this);
                // Only a file: URI loads here, since Paths.get has no provider for http or https
                // and throws, which the error listener then reports; LiquidCore's MicroService
                // also fetches a service script from an http(s) URI.
                String script = new String(Files.readAllBytes(Paths.get(serviceURI)), StandardCharsets.UTF_8);
                context.evaluateScript(script, serviceURI.toString(), 1);
            } catch (Exception e) {
                if (errorListener != null) errorListener.onError(this, e);
            }
        });
    }

    private void installNode(JSContext context) {
        JSObject host = new JSObject(context);
        host.property("schedule", new JSFunction(context, "schedule") {
            @SuppressWarnings("unused")
            public void schedule(String id, String ms) {
                // The delay is used as given after the script's Math.max(0, …), so 0 stays 0 and
                // very long delays are kept; node sets any delay under 1 or over 2147483647 ms to
                // 1 ms.
                loop.schedule(() -> run(context, "__node.fire(" + id + ")"), (long) Double.parseDouble(ms), TimeUnit.MILLISECONDS);
            }
        });
        host.property("http", new JSFunction(context, "http") {
            @SuppressWarnings("unused")
            public void http(String id, String method, String url, String headersJson, JSValue body) {
                Map<String, String> headers = new HashMap<>();
                JsonParser.parseString(headersJson).getAsJsonObject().entrySet().forEach(h -> headers.put(h.getKey(), h.getValue().getAsString()));
                String text = body.isNull() ? null : body.toString();
                HTTP.execute(() -> {
                    Object[] r = stubs.webview.WebViewShadow.request(method, url, headers, text);   // {status, statusText, headers, body, error}
                    Gson gson = new Gson();
                    loop.execute(() -> run(context, "__node.answer(" + id + "," + r[0] + "," + gson.toJson(r[1]) + ","
                            + gson.toJson(r[3]) + "," + gson.toJson(r[4]) + ")"));
                });
            }
        });
        context.property("__node", host);
        context.evaluateScript(NODE, "node.js", 1);
    }

    /** A timer or an HTTP answer, on the service's thread; a script error goes to the error listener. */
    private void run(JSContext context, String script) {
        try {
            context.evaluateScript(script, "node.js", 1);
        } catch (RuntimeException e) {
            if (errorListener != null) errorListener.onError(this, e);
        }
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }
}
