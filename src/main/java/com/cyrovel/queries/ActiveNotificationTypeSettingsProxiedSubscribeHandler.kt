/*
 * Works as a three-argument reply callback: when no error arrives, it calls the record's
 * activeNotificationTypeSettingsProxiedSubscribe with the context given at construction.
 */
package com.cyrovel.queries

import com.welsarix.context.EMJSContextProtocol
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class ActiveNotificationTypeSettingsProxiedSubscribeHandler<ProxyType : EMJSContextProtocol>(private val record: AccountNotificationSettingsQuery.InnerAccountNotificationSettingsQuery.AccountNotificationSettingsQueryProxyRecord<ProxyType>, private val proxyCtx: EMJSContextProtocol): kotlin.jvm.functions.Function3<EMJSQuerySubscriptionMessage?, String, EMJSError?, Unit> {
    override fun invoke(message: EMJSQuerySubscriptionMessage?, hash: String, e: EMJSError?) {
        // If an error is present, it only prints a line and returns, so the record is not called
        // for this reply.
        if (e != null) {
            print("threw a EMJSError....  should probably do something about this or something")
            return
        }

        // The stored context is passed typed as the record's ProxyType.
        this.record.activeNotificationTypeSettingsProxiedSubscribe(this.proxyCtx as ProxyType)
    }
}
