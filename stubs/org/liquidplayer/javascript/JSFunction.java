// Stand-in for LiquidCore's org.liquidplayer.javascript.JSFunction (LiquidCore is served by no registry):
// a JavaScript function that calls the subclass's Java method named in the constructor, on GraalJS.
package org.liquidplayer.javascript;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import org.graalvm.polyglot.Value;
import org.graalvm.polyglot.proxy.ProxyExecutable;

public class JSFunction extends JSObject {

    /** JS arguments become the method's parameters: String (JS String()), a JSValue, or null when missing. */
    public JSFunction(JSContext context, String methodName) {
        this.context = context;
        Method method = findMethod(getClass(), methodName);
        method.setAccessible(true);
        ProxyExecutable call = args -> {
            Class<?>[] types = method.getParameterTypes();
            Object[] params = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                Value arg = i < args.length ? args[i] : context.undefined();
                JSValue jsArg = new JSValue(context, arg);
                // A missing argument for a String parameter reaches the method as the text
                // "undefined", because String(undefined) is what gets passed; LiquidCore's
                // JSFunction passes null for any missing argument.
                if (types[i] == String.class) params[i] = jsArg.toString();
                else params[i] = i < args.length ? jsArg : null;
            }
            try {
                Object result = method.invoke(this, params);
                return result instanceof JSValue ? ((JSValue) result).value : result;
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        };
        synchronized (context.lock) { this.value = context.polyglot().asValue(call); }
    }

    private static Method findMethod(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != JSFunction.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name)) return m;
            }
        }
        throw new IllegalArgumentException("no method " + name + " on " + type.getName());
    }
}
