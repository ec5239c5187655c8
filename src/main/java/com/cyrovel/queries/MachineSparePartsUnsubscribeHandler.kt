/*
 * Runs when a subscription message gets its reply. If no error came back, it removes the proxy
 * context from the spare parts subscription of the documents query record.
 */
package com.cyrovel.queries

import com.welsarix.context.EMJSContextProtocol
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class MachineSparePartsUnsubscribeHandler<ProxyType : EMJSContextProtocol> constructor(private val record: DocumentsQuery.InnerDocumentsQuery.DocumentsQueryProxyRecord<ProxyType>, private val proxyCtx: EMJSContextProtocol): kotlin.Function3<EMJSQuerySubscriptionMessage?, String, EMJSError?, Unit> {
	override fun invoke(message: EMJSQuerySubscriptionMessage?, hash: String, e: EMJSError?) {
		// On an error, it returns before calling the record, so no unsubscribe takes place.
		if (e != null) {
			System.out.print("threw a EMJSError....  should probably do something about this or something")
			return
		}
		this.record.machineSparePartsProxiedUnsubscribe(this.proxyCtx as ProxyType)
	}
}
