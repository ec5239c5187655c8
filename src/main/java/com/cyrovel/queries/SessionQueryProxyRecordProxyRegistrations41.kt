/*
 * Handles the result of a query subscription message. If an error arrives, it prints a notice and
 * stops. Otherwise it calls isPallUserProxiedSubscribe on the stored record, passing the stored
 * proxy context.
 */
package com.cyrovel.queries

import com.welsarix.context.EMJSContextProtocol
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class SessionQueryProxyRecordProxyRegistrations41<ProxyType : EMJSContextProtocol>(private val record: SessionQuery.InnerSessionQuery.SessionQueryProxyRecord<ProxyType>,private val proxyCtx: EMJSContextProtocol): (EMJSQuerySubscriptionMessage?,String,EMJSError?) -> Unit {
	override fun invoke(message: EMJSQuerySubscriptionMessage?, hash: String, e: EMJSError?) {
		// When an error is present, the record is not called at all.
		if (e != null) {
			print("threw a EMJSError....  should probably do something about this or something")
			return
		}
		this.record.isPallUserProxiedSubscribe(this.proxyCtx as ProxyType)
	}
}
