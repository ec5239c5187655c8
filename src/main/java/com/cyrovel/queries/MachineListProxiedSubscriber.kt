/*
 * Sends each List<Machine> update to a JavaScript function, wrapping the entire list as one object
 * argument rather than one argument per machine.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.Machine

internal class MachineListProxiedSubscriber(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>): Function2<List<Machine>, String, Unit> {
    override fun invoke(machineListValue: List<Machine>, hash: String) {
        aFunc.call(listOf(EMJSInvocationArgument.objectValue(machineListValue)) )
    }
}
