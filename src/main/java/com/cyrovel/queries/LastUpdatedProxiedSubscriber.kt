/*
 * Relays each last-updated string to a JavaScript function as its only argument. The call has a
 * void return, so nothing comes back to the caller.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn

internal class LastUpdatedProxiedSubscriber(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>): Function2<String, String, Unit> {
    override fun invoke(lastUpdatedValue: String, hash: String) {
        aFunc.call(listOf(EMJSInvocationArgument.stringValue(lastUpdatedValue)) )
    }
}
