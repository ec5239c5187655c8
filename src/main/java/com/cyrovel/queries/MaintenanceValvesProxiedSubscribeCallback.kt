/*
 * Wraps a JavaScript callable as a Kotlin (List<MaintenanceValve>, String) -> Unit function, so
 * each valve list a subscription delivers is passed on to script code.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.MaintenanceValve
import kotlin.jvm.functions.Function2

internal class MaintenanceValvesProxiedSubscribeCallback(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>) : Function2<List<MaintenanceValve>, String, Unit> {
    override fun invoke(maintenanceValvesValue: List<MaintenanceValve>, hash: String) {
        // The whole list is passed as one object argument, not spread into separate arguments.
        aFunc.call(listOf(EMJSInvocationArgument.objectValue(maintenanceValvesValue)))
    }
}
