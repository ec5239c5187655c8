/*
 * Adapts a JavaScript callback into a site-list subscriber, so each notified list becomes one call
 * with that list as its argument.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.apimodels.Site

internal class SiteListSubscriber(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>):(List<Site>, String) -> Unit {
    override fun invoke(siteListValue: List<Site>, hash: String) {
        // The hash is dropped, and the call's void result is not used.
        aFunc.call(listOf(EMJSInvocationArgument.objectValue(siteListValue)))
    }
}
