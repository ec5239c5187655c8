// Stand-in for LiquidCore's org.liquidplayer.javascript.JSError (LiquidCore is served by no registry):
// a JavaScript Error object, on GraalJS; without a context it keeps only its message.
package org.liquidplayer.javascript;

import org.graalvm.polyglot.Value;

public class JSError extends JSObject {
    private final String message;

    public JSError(JSContext context, String message) {
        this.message = message;
        if (context != null) {
            this.context = context;
            synchronized (context.lock) { this.value = context.global().getMember("Error").newInstance(message); }
        }
    }

    JSError(JSContext context, Value error) {
        super(context, error);
        this.message = null;
    }

    public String message() {
        if (value == null) return message;
        synchronized (context.lock) {
            return value.hasMember("message") ? new JSValue(context, value.getMember("message")).toString() : toString();
        }
    }

    public String stack() {
        if (value == null) return null;
        synchronized (context.lock) {
            Value stack = value.hasMember("stack") ? value.getMember("stack") : null;
            return stack != null && stack.isString() ? stack.asString() : null;
        }
    }

    @Override
    public String toString() {
        return value == null ? "Error: " + message : super.toString();
    }
}
