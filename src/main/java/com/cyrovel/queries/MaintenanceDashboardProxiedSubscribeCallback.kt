/*
 * Adapts a JavaScript callable into a Kotlin (MaintenanceDashboard, String) -> Unit function, so
 * each dashboard value a subscription delivers is forwarded to script code.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.MaintenanceDashboard
import kotlin.jvm.functions.Function2

internal class MaintenanceDashboardProxiedSubscribeCallback(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>) : Function2<MaintenanceDashboard, String, Unit> {
    override fun invoke(maintenanceDashboardValue: MaintenanceDashboard, hash: String) {
        // The dashboard is wrapped as a single object argument in a one-element list before the
        // call.
        aFunc.call(listOf(EMJSInvocationArgument.objectValue(maintenanceDashboardValue)))
    }
}
