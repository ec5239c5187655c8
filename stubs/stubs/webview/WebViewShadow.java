/*
 * Stands in for the WebView's renderer and JavaScript engine (Chromium), a host this machine lacks:
 * Robolectric's own ShadowWebView runs no script. This shadow of android.webkit.WebView, registered in
 * src/test/resources/robolectric.properties, runs each page's inline and src scripts in GraalJS (a fresh
 * context per page), evaluateJavascript, and the @JavascriptInterface objects, with the few browser
 * globals the project's pages use: window, console, events, timers, fetch/XMLHttpRequest, localStorage.
 * All JS of one WebView runs on the main looper (timers through a Handler, so Robolectric's clock drives
 * them); HTTP runs on a background thread and its result is handed back on the main looper.
 */
package stubs.webview;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.graalvm.polyglot.Context;
import org.graalvm.polyglot.Engine;
import org.graalvm.polyglot.HostAccess;
import org.graalvm.polyglot.PolyglotException;
import org.graalvm.polyglot.Source;
import org.graalvm.polyglot.Value;
import org.graalvm.polyglot.proxy.ProxyExecutable;
import org.graalvm.polyglot.proxy.ProxyObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(WebView.class)
public class WebViewShadow extends ShadowWebView {
    private static final String TAG = "WebView";
    private static final Pattern ASSET = Pattern.compile("^file:/+android_asset/");
    /**
     * Scripts are found by this pattern alone, with no HTML parsing and no check of the type
     * attribute, so every script block runs as classic JavaScript, including ones a browser would
     * skip for a non-script type; the page gets no DOM elements.
     */
    private static final Pattern SCRIPT = Pattern.compile("<script\\b([^>]*)>(.*?)</script\\s*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern SRC = Pattern.compile("\\bsrc\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);
    private static final HostAccess ACCESS = HostAccess.newBuilder().allowAccessAnnotatedBy(JavascriptInterface.class).build();
    private static final ExecutorService IO = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "WebView-http");
        t.setDaemon(true);
        return t;
    });
    private static Engine engine;

    /** The browser globals, installed in each page's context; H is the host side below. */
    private static final String BROWSER = """
        (function (H) {
          const g = globalThis;
          g.window = g;
          const fmt = a => typeof a === 'string' ? a : a instanceof Error ? (a.stack || String(a))
            : (() => { try { return JSON.stringify(a) ?? String(a); } catch (e) { return String(a); } })();
          const log = level => (...args) => H.log(level, args.map(fmt).join(' '));
          g.console = { debug: log(3), log: log(4), info: log(4), warn: log(5), error: log(6) };
          const report = e => {
            console.error('Uncaught ' + fmt(e));
            if (typeof g.onerror === 'function') g.onerror(String(e && e.message || e), '', 0, 0, e);
          };

          class Event {
            constructor(type, init = {}) { this.type = type; this.cancelable = !!init.cancelable; this.defaultPrevented = false; }
            preventDefault() { if (this.cancelable) this.defaultPrevented = true; }
          }
          class CustomEvent extends Event {
            constructor(type, init = {}) { super(type, init); this.detail = init.detail === undefined ? null : init.detail; }
          }
          const listen = target => {
            const all = {};
            target.addEventListener = (type, fn) => { const l = all[type] || (all[type] = []); if (fn && !l.includes(fn)) l.push(fn); };
            target.removeEventListener = (type, fn) => { const l = all[type] || [], i = l.indexOf(fn); if (i >= 0) l.splice(i, 1); };
            target.dispatchEvent = e => {
              e.target = e.currentTarget = target;
              const fns = (all[e.type] || []).slice();
              if (typeof target['on' + e.type] === 'function') fns.push(target['on' + e.type]);
              for (const fn of fns) try { typeof fn === 'function' ? fn.call(target, e) : fn.handleEvent(e); } catch (err) { report(err); }
              return !e.defaultPrevented;
            };
            return target;
          };
          class EventTarget { constructor() { listen(this); } }
          Object.assign(g, { Event, CustomEvent, EventTarget });
          listen(g);
          g.document = listen({ readyState: 'loading' });

          const timers = new Set();
          let lastTimer = 0;
          const timer = repeat => (fn, ms, ...args) => {
            const id = ++lastTimer, delay = Math.max(0, +ms || 0);
            const tick = () => {
              if (!timers.has(id)) return;
              if (repeat) H.timer(tick, delay); else timers.delete(id);
              try { fn(...args); } catch (e) { report(e); }
            };
            timers.add(id);
            H.timer(tick, delay);
            return id;
          };
          g.setTimeout = timer(false);
          g.setInterval = timer(true);
          g.clearTimeout = g.clearInterval = id => { timers.delete(id); };

          const request = (method, url, headers, body) => new Promise((resolve, reject) => H.http(
            String(method || 'GET').toUpperCase(), String(url),
            Object.fromEntries(Object.entries(headers || {}).map(([k, v]) => [k, String(v)])),
            body == null ? null : String(body),
            (status, statusText, head, text, error) => error ? reject(new TypeError('Failed to fetch: ' + error))
              : resolve({ status, statusText, head, text })));
          const headerMap = head => Object.fromEntries(head.split('\\r\\n').filter(Boolean)
            .map(l => [l.slice(0, l.indexOf(':')).trim().toLowerCase(), l.slice(l.indexOf(':') + 1).trim()]));
          g.fetch = (input, init = {}) => request(init.method, input, init.headers, init.body).then(r => {
            const h = headerMap(r.head);
            return { ok: r.status >= 200 && r.status < 300, status: r.status, statusText: r.statusText, url: String(input),
              headers: { get: n => h[String(n).toLowerCase()] ?? null },
              text: async () => r.text, json: async () => JSON.parse(r.text) };
          });
          g.XMLHttpRequest = class XMLHttpRequest extends EventTarget {
            constructor() { super(); Object.assign(this, { readyState: 0, status: 0, statusText: '', responseText: '', response: '', responseType: '', head: '', headers: {} }); }
            open(method, url) { Object.assign(this, { method, url, readyState: 1 }); }
            setRequestHeader(name, value) { this.headers[name] = value; }
            getResponseHeader(name) { return headerMap(this.head)[String(name).toLowerCase()] ?? null; }
            getAllResponseHeaders() { return this.head; }
            send(body) {
              request(this.method, this.url, this.headers, body).then(r => {
                Object.assign(this, { status: r.status, statusText: r.statusText, head: r.head, responseText: r.text,
                  response: this.responseType === 'json' ? JSON.parse(r.text) : r.text });
                this.done('load');
              }, () => this.done('error'));
            }
            done(type) { this.readyState = 4; ['readystatechange', type, 'loadend'].forEach(t => this.dispatchEvent(new Event(t))); }
          };

          g.localStorage = {
            getItem: k => H.store('get', String(k)),
            setItem: (k, v) => { H.store('set', String(k), String(v)); },
            removeItem: k => { H.store('remove', String(k)); },
            clear: () => { H.store('clear'); },
          };

          return {
            json: v => { try { return JSON.stringify(v) ?? 'null'; } catch (e) { return 'null'; } },
            loaded: () => {
              document.readyState = 'interactive';
              document.dispatchEvent(new Event('DOMContentLoaded'));
              g.dispatchEvent(new Event('DOMContentLoaded'));
              document.readyState = 'complete';
              g.dispatchEvent(new Event('load'));
            },
          };
        })
        """;

    @RealObject private WebView realView;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Object> interfaces = new LinkedHashMap<>();
    /**
     * Held per WebView instance and lost with it, unlike the real WebView, whose localStorage is
     * shared by origin and kept on disk across views.
     */
    private final Map<String, String> storage = new HashMap<>();
    private Page page;

    @Implementation
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        String url = baseUrl != null ? baseUrl : "about:blank";
        main.post(() -> open(url, scripts(url, data)));
    }

    @Implementation
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        if (url.startsWith("http")) {
            IO.execute(() -> {
                List<String[]> scripts = scripts(url, read(url));
                main.post(() -> open(url, scripts));
            });
        } else {
            // Any URL other than http(s) or an app asset, such as a plain file or data URL, opens
            // a page with no scripts here, while the real WebView loads its content.
            main.post(() -> open(url, scripts(url, ASSET.matcher(url).find() ? read(url) : null)));
        }
    }

    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        main.post(() -> {
            if (wasDestroyCalled()) return;
            if (page == null) page = new Page();
            Page p = page;
            Value result = p.run(script, "evaluateJavascript");
            String json = result == null ? "null" : p.api.getMember("json").execute(result).asString();
            if (callback != null) callback.onReceiveValue(json);
        });
    }

    @Implementation
    protected void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        // The object is bound into each page context made after this, and its methods run on the
        // main looper, unlike the real WebView, which calls them on a background thread.
        interfaces.put(name, object);
    }

    @Implementation
    protected void destroy() {
        super.destroy();
        if (page != null) page.cx.close();
        page = null;
    }

    /** The page's scripts in order, as {name, code}; a src script is read from its URL resolved against the page's. */
    private List<String[]> scripts(String url, String html) {
        List<String[]> scripts = new ArrayList<>();
        Matcher m = SCRIPT.matcher(html != null ? html : "");
        while (m.find()) {
            Matcher src = SRC.matcher(m.group(1));
            if (src.find()) {
                String srcUrl = URI.create(url).resolve(src.group(1)).toString();
                String code = read(srcUrl);
                // A src script that cannot be read is dropped with only a log line, and no error
                // reaches the page's JavaScript.
                if (code != null) scripts.add(new String[] {srcUrl, code});
            } else {
                scripts.add(new String[] {url, m.group(2)});
            }
        }
        return scripts;
    }

    /** Runs a page: onPageStarted, its scripts, DOMContentLoaded and load, onPageFinished. */
    private void open(String url, List<String[]> scripts) {
        if (wasDestroyCalled()) return;
        if (page != null) page.cx.close();
        Page p = page = new Page();
        WebViewClient client = getWebViewClient();
        if (client != null) client.onPageStarted(realView, url, null);
        for (String[] script : scripts) p.run(script[1], script[0]);
        p.call(p.api.getMember("loaded"));
        client = getWebViewClient();
        if (client != null) client.onPageFinished(realView, url);
    }

    /** An asset (file:///android_asset/..., from the app's AssetManager) or any other URL, as text. */
    private String read(String url) {
        Matcher asset = ASSET.matcher(url);
        try (InputStream in = asset.find()
                ? realView.getContext().getAssets().open(url.substring(asset.end()))
                : new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "Failed to load " + url + ": " + e);
            return null;
        }
    }

    /** Off the main thread: {status, statusText, headers as "name: value\r\n" lines, body, error}. The LiquidCore stand-in's fetch uses it too. */
    public static Object[] request(String method, String url, Map<String, String> headers, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            headers.forEach(c::setRequestProperty);
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) { out.write(body.getBytes(StandardCharsets.UTF_8)); }
            }
            int status = c.getResponseCode();
            StringBuilder head = new StringBuilder();
            c.getHeaderFields().forEach((k, v) -> { if (k != null) head.append(k).append(": ").append(String.join(", ", v)).append("\r\n"); });
            InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
            String text = "";
            if (in != null) try (in) { text = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
            return new Object[] {status, c.getResponseMessage(), head.toString(), text, null};
        } catch (IOException e) {
            return new Object[] {0, "", "", "", e.toString()};
        }
    }

    private static synchronized Engine engine() {
        if (engine == null) engine = Engine.newBuilder("js").option("engine.WarnInterpreterOnly", "false").build();
        return engine;
    }

    /** One page's JS context with the browser globals and the JavaScript interfaces bound. */
    private final class Page {
        final Context cx = Context.newBuilder("js").engine(engine()).allowHostAccess(ACCESS).build();
        final Value api;

        Page() {
            Map<String, Object> host = new HashMap<>();
            // Console output goes straight to Logcat, so a WebChromeClient's onConsoleMessage
            // never receives it, unlike the real WebView.
            host.put("log", (ProxyExecutable) a -> { Log.println(a[0].asInt(), TAG, a[1].asString()); return null; });
            host.put("timer", (ProxyExecutable) a -> {
                Value fn = a[0];
                main.postDelayed(() -> call(fn), (long) a[1].asDouble());
                return null;
            });
            host.put("http", (ProxyExecutable) a -> {
                String method = a[0].asString(), url = a[1].asString(), body = a[3].isNull() ? null : a[3].asString();
                Map<String, String> headers = new LinkedHashMap<>();
                for (String k : a[2].getMemberKeys()) headers.put(k, a[2].getMember(k).asString());
                Value done = a[4];
                IO.execute(() -> {
                    Object[] result = request(method, url, headers, body);
                    main.post(() -> call(done, result));
                });
                return null;
            });
            host.put("store", (ProxyExecutable) a -> {
                switch (a[0].asString()) {
                    case "get": return storage.get(a[1].asString());
                    case "set": storage.put(a[1].asString(), a[2].asString()); break;
                    case "remove": storage.remove(a[1].asString()); break;
                    default: storage.clear();
                }
                return null;
            });
            api = cx.eval(Source.newBuilder("js", BROWSER, "browser.js").buildLiteral()).execute(ProxyObject.fromMap(host));
            interfaces.forEach((name, object) -> cx.getBindings("js").putMember(name, object));
        }

        /** Evaluates a script; a script that throws is logged and gives null. */
        Value run(String code, String name) {
            try {
                return cx.eval(Source.newBuilder("js", code, name).buildLiteral());
            } catch (PolyglotException e) {
                Log.e(TAG, "Uncaught " + e.getMessage() + " (" + name + ")");
                return null;
            }
        }

        /** Calls back into this page from the looper, unless another page has replaced it. */
        void call(Value fn, Object... args) {
            if (page != this) return;
            try {
                fn.executeVoid(args);
            } catch (PolyglotException e) {
                Log.e(TAG, "Uncaught " + e.getMessage());
            }
        }
    }
}
