/*
 * Forwards an operating cost period string to a JavaScript callback: each invoke wraps the value
 * as one string argument and calls aFunc, and the hash is not passed along.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn

import kotlin.jvm.functions.Function2

internal class OperatingCostPeriodProxiedSubscribe(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>) : Function2<String, String, kotlin.Unit> {
    override fun invoke(operatingCostPeriodValue: String, hash: String) {
        aFunc
                .call(listOf(EMJSInvocationArgument.stringValue(operatingCostPeriodValue)));
    }

}
