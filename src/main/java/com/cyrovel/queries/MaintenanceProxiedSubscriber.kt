/*
 * Wraps each MachineMaintenanceDetails update as one object argument and calls the stored
 * JavaScript function with it. The hash received with the update is not included in the call.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.apimodels.MachineMaintenanceDetails

internal class MaintenanceProxiedSubscriber(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>): Function2<MachineMaintenanceDetails, String, Unit> {
    override fun invoke(maintenanceValue: MachineMaintenanceDetails, hash: String) {
        aFunc.call(listOf(EMJSInvocationArgument.objectValue(maintenanceValue)) )
    }
}
