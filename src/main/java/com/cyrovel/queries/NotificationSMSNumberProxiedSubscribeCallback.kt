/*
 * Forwards the notification SMS number to JavaScript; the number may be null, and invoke wraps it
 * with optionalStringValue, the nullable-aware wrapper, as the call's sole argument.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn

internal class NotificationSMSNumberProxiedSubscribeCallback(
    private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>,
) : Function2<String?, String, Unit> {
    override fun invoke(
        number: String?,
        hash: String,
    ) {
        aFunc.call(listOf(EMJSInvocationArgument.optionalStringValue(number)))
    }
}
