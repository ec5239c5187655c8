/*
 * Handles the reply to a first-companies-loaded subscribe message. On error it prints a notice and
 * stops; otherwise the record subscribes the proxy context, cast to ProxyType.
 */
package com.cyrovel.queries

import com.welsarix.context.EMJSContextProtocol
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class HasLoadedFirstCompaniesSubscribeHandler<ProxyType : EMJSContextProtocol> constructor(private val record: CompanyQuery.InnerCompanyQuery.CompanyQueryProxyRecord<ProxyType>, private val proxyCtx: EMJSContextProtocol) : ((EMJSQuerySubscriptionMessage?, String, EMJSError?) -> Unit) {
    override fun invoke(message: EMJSQuerySubscriptionMessage?, hash: String, e: EMJSError?) {
        // An error returns before the record is called, so no subscription is made; message and
        // hash are never read.
        if (e != null) {
            print("threw a EMJSError....  should probably do something about this or something")
            return
        }
        record.hasLoadedFirstCompaniesProxiedSubscribe(proxyCtx as ProxyType)
    }
}
