/*
 * Adapts a JS function into a Kotlin listener that takes a logged-in flag and a hash, and calls
 * the function with the flag as a boolean argument.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn

class IsLoggedInProxiedSubscribeCallback(val aFunc: EMJSCallableJSFunction<EMJSVoidReturn> ) : Function2<Boolean, String, Unit> {
    override fun invoke(isLoggedInValue: Boolean, hash: String) {
        return Unit.also {
            aFunc.call(listOf(
                    EMJSInvocationArgument.boolValue(isLoggedInValue)
            ))
        }
    }
}
