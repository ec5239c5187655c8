/*
 * Turns a subscriber call with a list of AutopilotSaving and a hash into a call on the wrapped JS
 * function. The whole list is passed as a single object argument, and the hash is dropped.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.AutopilotSaving

internal class SiteAutopilotSavingSeriesProxiedSubscribeCallback(private val aFunc:EMJSCallableJSFunction<EMJSVoidReturn>) : (List<AutopilotSaving>, String) -> Unit {
    override fun invoke(siteAutopilotSavingSeriesValue:List<AutopilotSaving>, hash:String): Unit {
        aFunc.call(listOf(EMJSInvocationArgument.objectValue(siteAutopilotSavingSeriesValue)))
    }
}
