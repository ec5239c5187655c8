/*
 * Adapts a JS function into a Kotlin listener that takes the last EMJSError and a hash, and calls
 * the function with the error passed as an object argument.
 */
package com.cyrovel.queries

import com.welsarix.errors.EMJSError
import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn

class LastErrorProxiedSubscribeCallback(val aFunc: EMJSCallableJSFunction<EMJSVoidReturn> ) : Function2<EMJSError, String, Unit> {
    override fun invoke(lastErrorValue: EMJSError, hash: String) {
        return Unit.also {
            aFunc.call(listOf(
                    EMJSInvocationArgument.objectValue(lastErrorValue)
            ))
        }
    }
}
