/*
 * Passes each company-list update into a JavaScript callback.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.apimodels.Company

internal class CompanyListProxiedSubscribe(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>) : (List<Company>, String) -> Unit {
    override fun invoke(companyListValue: List<Company>, hash: String) {
        // The list goes as one objectValue argument, which takes a non-null value, unlike the
        // optional wrapper used for the active company; the hash is dropped.
        aFunc.call(listOf(EMJSInvocationArgument.objectValue(companyListValue)))
    }
}
