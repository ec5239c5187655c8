/*
 * Adapts a JavaScript callable into a Kotlin (List<MaintenancePump>, String) -> Unit function, so
 * each pump list a subscription delivers reaches script code.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.MaintenancePump
import kotlin.jvm.functions.Function2

internal class MaintenancePumpsProxiedSubscribeCallback(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>) : Function2<List<MaintenancePump>, String, Unit> {
    override fun invoke(maintenancePumpsValue: List<MaintenancePump>, hash: String) {
        // The whole list becomes one object argument inside a one-element argument list.
        aFunc.call(listOf(EMJSInvocationArgument.objectValue(maintenancePumpsValue)))
    }
}
