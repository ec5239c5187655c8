/*
 * Forwards each list of VolumeCost received as a subscriber value to the wrapped JS function,
 * packed as one object argument. The hash is accepted but never sent.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.VolumeCost

internal class VolumeCostSeriesProxiedSubscribeCallback(private val aFunc:EMJSCallableJSFunction<EMJSVoidReturn>) : (List<VolumeCost>, String) -> Unit {
    override fun invoke(volumeCostSeriesValue:List<VolumeCost>, hash:String): Unit {
        aFunc.call(listOf(EMJSInvocationArgument.objectValue(volumeCostSeriesValue)))
    }
}
