/*
 * Adapts a JS function into a Kotlin listener that takes a locale string and a hash, and calls the
 * function with that string as a non-optional string argument.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn

class LocaleChangesProxiedSubscribeCallback(val aFunc: EMJSCallableJSFunction<EMJSVoidReturn> ) : Function2<String, String, Unit> {
    override fun invoke(localeChangesValue: String, hash: String) {
        return Unit.also {
            aFunc.call(listOf(
                    EMJSInvocationArgument.stringValue(localeChangesValue)
            ))
        }
    }
}
