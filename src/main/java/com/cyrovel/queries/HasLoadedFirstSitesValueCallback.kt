/*
 * Passes each Boolean value to aFunc as its only argument, wrapped by
 * EMJSInvocationArgument.boolValue; the hash string plays no part in the call.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn

internal class HasLoadedFirstSitesValueCallback(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>) :
    Function2<Boolean, String, Unit> {
    override fun invoke(value: Boolean, hash: String) {
        aFunc.call(listOf(EMJSInvocationArgument.boolValue(value)))
    }
  }
