package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import kotlin.jvm.functions.Function2

/**
 * Adapts a Kotlin (Boolean, String) listener to a JS function; only the loading flag crosses over,
 * and the hash is dropped.
 */
internal class IsLoadingProxiedSubscribeCallback(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>) : Function2<Boolean, String, Unit> {
    override fun invoke(isLoading: Boolean, hash: String) {
        aFunc.call(listOf(EMJSInvocationArgument.boolValue(isLoading)))
    }
}
