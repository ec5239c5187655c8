/*
 * Forwards each list of VolumeCost received by this subscriber to the wrapped JS function as one
 * object argument. The accompanying hash is not passed on, and the call returns nothing.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.VolumeCost

internal class SiteVolumeCostSeriesProxiedSubscribeCallback(private val aFunc:EMJSCallableJSFunction<EMJSVoidReturn>) : (List<VolumeCost>, String) -> Unit {
    override fun invoke(siteVolumeCostSeriesValue:List<VolumeCost>, hash:String): Unit {
        aFunc.call(listOf(EMJSInvocationArgument.objectValue(siteVolumeCostSeriesValue)))
    }
}
