package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn

/**
 * Forwards each new loading flag to the JS function as one boolean argument; the hash parameter is
 * ignored.
 */
class IsLoadingProxiedSubscribeCallback(val aFunc: EMJSCallableJSFunction<EMJSVoidReturn> ) : Function2<Boolean, String, Unit> {
    override fun invoke(isLoadingValue: Boolean, hash: String) {
        return Unit.also {
            aFunc.call(listOf(
                    EMJSInvocationArgument.boolValue(isLoadingValue)
            ))
        }
    }
}
