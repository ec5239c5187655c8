// Stand-in for LiquidCore's org.liquidplayer.javascript.JSValue (LiquidCore is served by no registry):
// a JavaScript value of a JSContext, held as a GraalJS polyglot Value.
package org.liquidplayer.javascript;

import org.graalvm.polyglot.Value;

public class JSValue {
    protected JSContext context;
    protected Value value;

    protected JSValue() {}

    JSValue(JSContext context, Value value) {
        this.context = context;
        this.value = value;
    }

    public boolean isObject() {
        synchronized (context.lock) { return !value.isNull() && value.hasMembers(); }
    }

    public boolean isString() {
        synchronized (context.lock) { return value.isString(); }
    }

    public boolean isUndefined() {
        synchronized (context.lock) { return value.isNull() && "undefined".equals(value.toString()); }
    }

    public boolean isNull() {
        synchronized (context.lock) { return value.isNull() && !"undefined".equals(value.toString()); }
    }

    public JSObject toObject() {
        return this instanceof JSObject ? (JSObject) this : new JSObject(context, value);
    }

    /** JSON.stringify of the value (null where JSON has no text for it). */
    public String toJSON() {
        synchronized (context.lock) {
            Value json = context.global().getMember("JSON").invokeMember("stringify", value);
            return json.isString() ? json.asString() : null;
        }
    }

    @Override
    public String toString() {
        synchronized (context.lock) { return context.global().getMember("String").execute(value).asString(); }
    }
}
