/*
 * Runs when a subscription message gets its reply. If the reply carries no error, it registers the
 * proxy context with the documents query record's active document subscription.
 */
package com.cyrovel.queries

import com.welsarix.context.EMJSContextProtocol
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class ActiveDocumentSubscribeHandler<ProxyType : EMJSContextProtocol> constructor(private val record: DocumentsQuery.InnerDocumentsQuery.DocumentsQueryProxyRecord<ProxyType>, private val proxyCtx: EMJSContextProtocol): kotlin.Function3<EMJSQuerySubscriptionMessage?, String, EMJSError?, Unit> {
	override fun invoke(message: EMJSQuerySubscriptionMessage?, hash: String, e: EMJSError?) {
		// On an error, handling ends here, so this context is never handed to the record.
		if (e != null) {
			System.out.print("threw a EMJSError....  should probably do something about this or something")
			return
		}
		this.record.activeDocumentProxiedSubscribe(this.proxyCtx as ProxyType)
	}
}
