/*
 * Callback that takes a subscription message, a hash and an optional error, and on success
 * subscribes the record's push-enabled proxy.
 */
package com.cyrovel.queries

import com.welsarix.context.EMJSContextProtocol
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage
import kotlin.jvm.functions.Function3

class AccountNotificationSettingsQueryInnerAccountNotificationSettingsQueryProxyRecordProxyRegistrations9<ProxyType : EMJSContextProtocol>(
    private val record: AccountNotificationSettingsQuery.InnerAccountNotificationSettingsQuery.AccountNotificationSettingsQueryProxyRecord<ProxyType>, private val proxyCtx: EMJSContextProtocol):
    Function3<EMJSQuerySubscriptionMessage?, String, EMJSError?, Unit> {

    /**
     * The message and hash are not read here; only whether err is null decides which branch runs.
     */
    override fun invoke(message: EMJSQuerySubscriptionMessage?, hash: String, err: EMJSError?) {
        if (err != null) {
            print("threw a EMJSError....  should probably do something about this or something")
        } else {
            // Runs only when no error arrived, and passes the stored context cast to the record's
            // proxy type.
            record.`notificationPushEnabledProxiedSubscribe`(proxyCtx as ProxyType)
        }
    }

}
