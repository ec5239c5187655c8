package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn

import kotlin.jvm.functions.Function2

/**
 * Forwards the loading flag to the JS callback as a boolean argument; hash is accepted only to fit
 * Function2 and is ignored.
 */
internal class IsLoadingProxiedSubscribe(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>) : Function2<Boolean, String, Unit> {
    override fun invoke(isLoading: Boolean, hash: String) {
        aFunc
                .call(listOf(EMJSInvocationArgument.boolValue(isLoading)));
    }

}
