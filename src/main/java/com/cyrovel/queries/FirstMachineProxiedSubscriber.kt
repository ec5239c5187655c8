/*
 * Forwards each first-machine update to a JavaScript function as one optional object argument,
 * because the machine may be null. The hash string received alongside is not passed on.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.Machine

internal class FirstMachineProxiedSubscriber(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>): Function2<Machine?, String, Unit>{
    override fun invoke(machine: Machine?, hash: String) {
        aFunc.call(listOf(EMJSInvocationArgument.optionalObjectValue(machine)) )
    }
}
