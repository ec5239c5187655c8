/*
 * Callback for a proxied unsubscribe reply. On success it has the record remove the stored proxy
 * context's is-loading subscription. The message and hash are ignored.
 */
package com.cyrovel.queries

import com.welsarix.context.EMJSContextProtocol
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class SiteQueryIsLoadingProxiedUnsubscribeHandler<ProxyType : EMJSContextProtocol>(private val record: SiteQuery.InnerSiteQuery.SiteQueryProxyRecord<ProxyType>, private val proxyCtx: EMJSContextProtocol):(EMJSQuerySubscriptionMessage?, String, EMJSError?) -> Unit {
    override fun invoke(message: EMJSQuerySubscriptionMessage?, hash: String, err: EMJSError?) {
        // On any error the record is never called, so the subscription stays in place and nothing
        // retries.
        if (err != null) {
            print("threw a EMJSError....  should probably do something about this or something")
            return
        }

        // ProxyType is erased at runtime, so proxyCtx must already be the context type this record
        // was built for.
        this.record.isLoadingProxiedUnsubscribe(this.proxyCtx as ProxyType)
    }
}
