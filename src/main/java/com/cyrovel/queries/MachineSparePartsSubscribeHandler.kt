/*
 * Runs when a subscription message gets its reply. If no error came back, it subscribes the proxy
 * context to the spare parts on the documents query record.
 */
package com.cyrovel.queries

import com.welsarix.context.EMJSContextProtocol
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class MachineSparePartsSubscribeHandler<ProxyType : EMJSContextProtocol> constructor(private val record: DocumentsQuery.InnerDocumentsQuery.DocumentsQueryProxyRecord<ProxyType>, private val proxyCtx: EMJSContextProtocol): kotlin.Function3<EMJSQuerySubscriptionMessage?, String, EMJSError?, Unit> {
	override fun invoke(message: EMJSQuerySubscriptionMessage?, hash: String, e: EMJSError?) {
		// On an error, it returns early, and the record's subscribe method is not called.
		if (e != null) {
			System.out.print("threw a EMJSError....  should probably do something about this or something")
			return
		}
		this.record.machineSparePartsProxiedSubscribe(this.proxyCtx as ProxyType)
	}
}
