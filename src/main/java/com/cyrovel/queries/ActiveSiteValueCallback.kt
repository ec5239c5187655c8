/*
 * Delivers each Site value to aFunc as its single argument, wrapped by
 * EMJSInvocationArgument.objectValue; the hash string is not included in the call.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.apimodels.Site

internal class ActiveSiteValueCallback(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>) :
    Function2<Site, String, Unit> {
    override fun invoke(activeSiteValue: Site, hash: String) {
        aFunc.call(listOf(EMJSInvocationArgument.objectValue(activeSiteValue)))
    }
  }
