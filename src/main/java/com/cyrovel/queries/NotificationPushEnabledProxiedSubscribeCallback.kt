/*
 * Reports whether notification push is enabled to JavaScript; each invoke wraps the flag with
 * boolValue and calls the held function with that single argument.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn

internal class NotificationPushEnabledProxiedSubscribeCallback(
    private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>,
) : Function2<Boolean, String, Unit> {
    override fun invoke(
        isEnabled: Boolean,
        hash: String,
    ) {
        aFunc.call(listOf(EMJSInvocationArgument.boolValue(isEnabled)))
    }
}
