/*
 * Creates JavaScript-callable function wrappers bound to the manager's context, with the handler
 * root key path taken from a shared constant. Registration needs the context to still be alive, or
 * the forced unwrap throws.
 */
package com.welsarix.invocations.functions

import com.welsarix.context.EMJSContextProtocol
import com.welsarix.invocations.EMJSContextManagerBase
import java.lang.ref.WeakReference

open class EMJSCallableFunctionManager(context: WeakReference<EMJSContextProtocol>): EMJSContextManagerBase(context) {
    override val rootHandlersKeyPath = EMJS_FUNCTION_HANDLERS_JSKEYPATH_STR

    var messageHandlerMap = HashMap<String, Any>()

    fun <ReturnType> registerCallableJS(functionName: String, keyPath: String, argumentSignature: List<EMJSInvocationArgument<*>>): EMJSCallableJSFunction<ReturnType> {
        return EMJSCallableJSFunction(functionName, keyPath, argumentSignature, this.context?.get()!!)
    }

    fun tearDown(ctx: EMJSContextProtocol) {}
}
