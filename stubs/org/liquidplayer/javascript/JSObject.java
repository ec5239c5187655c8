// Stand-in for LiquidCore's org.liquidplayer.javascript.JSObject (LiquidCore is served by no registry):
// a JavaScript object of a JSContext, on GraalJS.
package org.liquidplayer.javascript;

import org.graalvm.polyglot.Value;
import org.graalvm.polyglot.proxy.ProxyExecutable;

public class JSObject extends JSValue {
    protected JSObject() {}

    JSObject(JSContext context, Value value) {
        super(context, value);
    }

    /** A new empty object in the context. */
    public JSObject(JSContext context) {
        super(context, context.newObject());
    }

    public JSValue property(String name) {
        synchronized (context.lock) {
            Value member = value.getMember(name);
            return new JSValue(context, member != null ? member : context.undefined());
        }
    }

    /** Sets a property; a JSValue goes in as itself, a Kotlin one-argument function as a JS function. */
    @SuppressWarnings("unchecked")
    public void property(String name, Object newValue) {
        synchronized (context.lock) {
            Object jsValue = newValue;
            if (newValue instanceof JSValue) {
                jsValue = ((JSValue) newValue).value;
            } else if (newValue instanceof kotlin.jvm.functions.Function1) {
                kotlin.jvm.functions.Function1<Object, Object> fn = (kotlin.jvm.functions.Function1<Object, Object>) newValue;
                jsValue = (ProxyExecutable) args -> {
                    fn.invoke(args.length > 0 ? new JSValue(context, args[0]) : null);
                    return null;
                };
            }
            value.putMember(name, jsValue);
        }
    }

    public boolean hasProperty(String name) {
        synchronized (context.lock) { return value.hasMember(name); }
    }

    public boolean deleteProperty(String name) {
        synchronized (context.lock) { return value.removeMember(name); }
    }
}
