/*
 * Delivers each MachineList update to a JavaScript function as a single object argument. The hash
 * parameter that arrives with each update is not forwarded.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.MachineList

internal class MachinesProxiedSubscriber(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>): Function2<MachineList, String, Unit> {
    override fun invoke(machinesValue: MachineList, hash: String) {
        aFunc.call(listOf(EMJSInvocationArgument.objectValue(machinesValue)) )
    }
}
