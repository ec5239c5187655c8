/*
 * Forwards a period string to a JavaScript callback: each invoke wraps the value as one string
 * argument and calls aFunc, while the hash parameter is not passed along.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn

import kotlin.jvm.functions.Function2

internal class AutopilotSavingPeriodProxiedSubscribe(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>) : Function2<String, String, kotlin.Unit> {
    override fun invoke(autopilotSavingPeriodValue: String, hash: String) {
        aFunc
                .call(listOf(EMJSInvocationArgument.stringValue(autopilotSavingPeriodValue)));
    }

}
