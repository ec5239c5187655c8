/*
 * Bridges boolean has-loaded-first-machines updates to a JavaScript callback. Each update becomes
 * a one-element argument list holding a bool value, and nothing is returned.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn

internal class HasLoadedFirstMachinesProxiedSubscriber(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>): Function2<Boolean, String, Unit> {
    override fun invoke(hasLoadedFirstMachinesValue: Boolean, hash: String) {
        aFunc.call(listOf(EMJSInvocationArgument.boolValue(hasLoadedFirstMachinesValue)) )
    }
}
