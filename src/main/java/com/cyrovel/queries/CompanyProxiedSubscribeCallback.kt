/*
 * Adapts a JS function into a Kotlin listener that takes a nullable company value and a hash, and
 * calls the function with that value as an optional string argument.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn

class CompanyProxiedSubscribeCallback(val aFunc: EMJSCallableJSFunction<EMJSVoidReturn> ) : Function2<String?, String, Unit> {
    override fun invoke(companyValue: String?, hash: String) {
        return Unit.also {
            aFunc.call(listOf(
                    EMJSInvocationArgument.optionalStringValue(companyValue)
            ))
        }
    }
}
