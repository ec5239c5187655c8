/*
 * Subscriber that calls the wrapped JS function with the received TimeSeriesUnits as its only
 * argument, wrapped as an object value. The hash parameter is ignored.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.TimeSeriesUnits

internal class UnitsProxiedSubscribeCallback(private val aFunc:EMJSCallableJSFunction<EMJSVoidReturn>) : (TimeSeriesUnits, String) -> Unit {
    override fun invoke(unitsValue:TimeSeriesUnits, hash:String): Unit {
        aFunc.call(listOf(EMJSInvocationArgument.objectValue(unitsValue)))
    }
}
