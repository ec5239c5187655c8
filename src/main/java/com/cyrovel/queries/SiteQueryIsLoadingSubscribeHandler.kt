/*
 * Completion callback for an is-loading subscription request: if no error is reported, it passes
 * the stored proxy context, cast to ProxyType, to the record's isLoadingProxiedSubscribe.
 */
package com.cyrovel.queries

import com.welsarix.context.EMJSContextProtocol
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class SiteQueryIsLoadingSubscribeHandler<ProxyType : EMJSContextProtocol>(val record: SiteQuery.InnerSiteQuery.SiteQueryProxyRecord<ProxyType>, val proxyCtx: EMJSContextProtocol) : Function3<EMJSQuerySubscriptionMessage?, String, EMJSError?, Unit> {
  override fun invoke(message: EMJSQuerySubscriptionMessage?, hash: String, e: EMJSError?) {
    // If an error is reported, the method prints to the console and returns before touching the
    // record.
    e?.let {
      System.out.print("threw a EMJSError....  should probably do something about this or something")
      return
    }
    record.isLoadingProxiedSubscribe(proxyCtx as ProxyType)
  }
}
