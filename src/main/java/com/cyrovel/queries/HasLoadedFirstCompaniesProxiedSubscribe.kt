/*
 * Passes each Boolean update into a JavaScript callback as a single boolValue argument.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn

internal class HasLoadedFirstCompaniesProxiedSubscribe(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>) : (Boolean, String) -> Unit {
    override fun invoke(value: Boolean, hash: String) {
        // The hash string is accepted but never passed on.
        aFunc.call(listOf(EMJSInvocationArgument.boolValue(value)))
    }
}
