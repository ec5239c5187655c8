/*
 * Passes each is-loading boolean update to a JavaScript function, wrapped as a single bool
 * argument. The accompanying hash string is not forwarded.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn

internal class IsLoadingProxiedSubscriber(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>): Function2<Boolean, String, Unit>{
    override fun invoke(isLoadingValue: Boolean, hash: String) {
        aFunc.call(listOf(EMJSInvocationArgument.boolValue(isLoadingValue)) )
    }
}
