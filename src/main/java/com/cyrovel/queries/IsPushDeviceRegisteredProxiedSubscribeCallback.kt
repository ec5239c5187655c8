/*
 * Sends the push device registration state to JavaScript; invoke turns the Boolean into a
 * boolValue argument and calls the stored function with just that argument.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn

internal class IsPushDeviceRegisteredProxiedSubscribeCallback(
    private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>,
) : Function2<Boolean, String, Unit> {
    override fun invoke(
        isRegistered: Boolean,
        hash: String,
    ) {
        aFunc.call(listOf(EMJSInvocationArgument.boolValue(isRegistered)))
    }
}
