// Stand-in for LiquidCore's org.liquidplayer.service.MicroService (LiquidCore is served by no registry): runs
// the script at the service URI in a new JSContext (GraalJS) on its own thread. The script talks back with
// LiquidCore.emit(event, payload), which reaches the listeners added with addEventListener.
package org.liquidplayer.service;

import android.content.Context;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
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
                    l.onEvent(service, event, payload == null || payload.isUndefined() ? null : payload.toJSON());
                }
            }
        });
        context.property("LiquidCore", liquidCore);
        context.property("process", process);
    }

    public void addEventListener(String event, EventListener listener) {
        listeners.computeIfAbsent(event, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    /** Starts the service: the start listener hears of it before the service script runs. */
    public void start() {
        new Thread(() -> {
            try {
                JSContext context = new JSContext();
                onProcessStart(new Process(context), context);
                if (startListener != null) startListener.onStart(this);
                String script = new String(Files.readAllBytes(Paths.get(serviceURI)), StandardCharsets.UTF_8);
                context.evaluateScript(script, serviceURI.toString(), 1);
            } catch (Exception e) {
                if (errorListener != null) errorListener.onError(this, e);
            }
        }, "MicroService").start();
    }
}
