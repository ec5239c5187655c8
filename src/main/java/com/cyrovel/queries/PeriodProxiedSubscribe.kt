/*
 * Forwards a possibly null period to a JavaScript callback as one optional string argument, so a
 * null period still triggers the call; the hash is not passed on.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn

import kotlin.jvm.functions.Function2

internal class PeriodProxiedSubscribe(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>) : Function2<String?, String, kotlin.Unit> {
    override fun invoke(period: String?, hash: String) {
        aFunc
                .call(listOf(EMJSInvocationArgument.optionalStringValue(period)));
    }

}
