/*
 * Wraps a JavaScript callable as a Kotlin (List<MaintenanceSensor>, String) -> Unit function, so
 * each sensor list a subscription delivers is handed to script code.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.MaintenanceSensor
import kotlin.jvm.functions.Function2

internal class MaintenanceSensorsProxiedSubscribeCallback(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>) : Function2<List<MaintenanceSensor>, String, Unit> {
    override fun invoke(maintenanceSensorsValue: List<MaintenanceSensor>, hash: String) {
        // The whole list is passed as one object argument, not spread into separate arguments.
        aFunc.call(listOf(EMJSInvocationArgument.objectValue(maintenanceSensorsValue)))
    }
}
