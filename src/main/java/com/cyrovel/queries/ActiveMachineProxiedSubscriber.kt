/*
 * Adapts a Kotlin two-argument update callback to a JavaScript function. Each Machine update is
 * wrapped as a single object argument, and the stored function is called with it.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.Machine

internal class ActiveMachineProxiedSubscriber(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>): Function2<Machine, String, Unit>{
    override fun invoke(activeMachineValue: Machine, hash: String) {
        aFunc.call(listOf(EMJSInvocationArgument.objectValue(activeMachineValue)) )
    }
}
