/*
 * Forwards the loading flag to JavaScript: each invoke wraps the Boolean with boolValue and calls
 * the held function with it as the only argument.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn

internal class IsLoadingProxiedSubscribeCallback(
    private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>,
) : Function2<Boolean, String, Unit> {
    override fun invoke(
        isLoading: Boolean,
        hash: String,
    ) {
        aFunc.call(listOf(EMJSInvocationArgument.boolValue(isLoading)))
    }
}
