// Stand-in for LiquidCore's org.liquidplayer.javascript.JSContext (LiquidCore is served by no registry):
// a JavaScript global context run on GraalJS (one polyglot Context, made on first use). Calls from any
// thread are taken one at a time.
package org.liquidplayer.javascript;

import org.graalvm.polyglot.Context;
import org.graalvm.polyglot.Engine;
import org.graalvm.polyglot.PolyglotException;
import org.graalvm.polyglot.Source;
import org.graalvm.polyglot.Value;

public class JSContext extends JSObject {

    public interface IJSExceptionHandler {
        void handle(JSException exception);
    }

    private static Engine engine;
    final Object lock = new Object();
    private Context polyglot;
    private IJSExceptionHandler exceptionHandler;

    public JSContext() {
        this.context = this;
    }

    private static synchronized Engine engine() {
        if (engine == null) {
            engine = Engine.newBuilder("js").option("engine.WarnInterpreterOnly", "false").build();
        }
        return engine;
    }

    Context polyglot() {
        synchronized (lock) {
            if (polyglot == null) {
                polyglot = Context.newBuilder("js").engine(engine()).build();
                value = polyglot.eval("js", "globalThis");
            }
            return polyglot;
        }
    }

    Value global() {
        polyglot();
        return value;
    }

    Value undefined() {
        return polyglot().eval("js", "undefined");
    }

    Value newObject() {
        return polyglot().eval("js", "({})");
    }

    @Override
    public JSObject toObject() {
        polyglot();
        return this;
    }

    @Override
    public JSValue property(String name) {
        polyglot();
        return super.property(name);
    }

    @Override
    public void property(String name, Object newValue) {
        polyglot();
        super.property(name, newValue);
    }

    @Override
    public boolean hasProperty(String name) {
        polyglot();
        return super.hasProperty(name);
    }

    @Override
    public boolean deleteProperty(String name) {
        polyglot();
        return super.deleteProperty(name);
    }

    public void setExceptionHandler(IJSExceptionHandler handler) {
        exceptionHandler = handler;
    }

    public void clearExceptionHandler() {
        exceptionHandler = null;
    }

    /**
     * Runs a script; its value, or null when it has none (undefined). A thrown exception goes to the
     * exception handler (and null is returned) or, with no handler, is thrown as a JSException.
     */
    public JSValue evaluateScript(String script, String sourceURL, int startingLineNumber) {
        JSException exception;
        synchronized (lock) {
            // leading newlines make the engine's line numbers start at startingLineNumber
            String code = "\n".repeat(Math.max(0, startingLineNumber - 1)) + script;
            try {
                Value result = polyglot().eval(Source.newBuilder("js", code, sourceURL == null ? "script" : sourceURL).buildLiteral());
                // In this stub, undefined gives null, and so does a handled exception below.
                // LiquidCore returns a JSValue that is undefined in both cases.
                return result.isNull() && "undefined".equals(result.toString()) ? null : new JSValue(this, result);
            } catch (PolyglotException e) {
                Value thrown = e.isGuestException() ? e.getGuestObject() : null;
                exception = new JSException(thrown != null && thrown.hasMember("message")
                        ? new JSError(this, thrown) : new JSError(this, e.getMessage()));
            }
        }
        IJSExceptionHandler handler = exceptionHandler;
        if (handler == null) throw exception;
        handler.handle(exception);
        return null;
    }
}
