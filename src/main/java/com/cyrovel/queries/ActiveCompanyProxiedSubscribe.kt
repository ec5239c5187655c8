/*
 * Passes each (Company?, String) update into a JavaScript callback as a one-element argument list.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.apimodels.Company

internal class ActiveCompanyProxiedSubscribe(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>) : (Company?, String) -> Unit {
    override fun invoke(company: Company?, hash: String) {
        // Only the possibly null company is sent, wrapped with optionalObjectValue; the hash
        // string is never forwarded.
        aFunc.call(listOf(EMJSInvocationArgument.optionalObjectValue(company)))
    }
}
