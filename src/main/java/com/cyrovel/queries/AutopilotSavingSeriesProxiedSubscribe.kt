/*
 * Forwards a list of AutopilotSaving values to a JavaScript callback: each invoke wraps the whole
 * list as a single object argument, not one argument per item, and calls aFunc; the hash is not
 * passed.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.AutopilotSaving

import kotlin.jvm.functions.Function2

internal class AutopilotSavingSeriesProxiedSubscribe(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>) : Function2<List<AutopilotSaving>, String, kotlin.Unit> {
    override fun invoke(autopilotSavingSeriesValue: List<AutopilotSaving>, hash: String) {
        aFunc
                .call(listOf(EMJSInvocationArgument.objectValue(autopilotSavingSeriesValue)));
    }

}
