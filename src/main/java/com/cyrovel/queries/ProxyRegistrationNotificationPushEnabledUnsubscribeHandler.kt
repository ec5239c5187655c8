/*
 * Completion callback for removing the push-enabled subscription: with no error it calls the
 * record's notificationPushEnabledProxiedUnsubscribe for the held context, cast to ProxyType; that
 * cast is erased at runtime and cannot throw here.
 */
package com.cyrovel.queries

import com.welsarix.context.EMJSContextProtocol
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class ProxyRegistrationNotificationPushEnabledUnsubscribeHandler<ProxyType : EMJSContextProtocol>(
    private val record: AccountNotificationSettingsQuery.InnerAccountNotificationSettingsQuery.AccountNotificationSettingsQueryProxyRecord<ProxyType>,
    private val proxyCtx: EMJSContextProtocol,
) : Function3<
        EMJSQuerySubscriptionMessage?,
        String,
        EMJSError?,
        Unit,
    > {
    override fun invoke(
        message: EMJSQuerySubscriptionMessage?,
        hash: String,
        e: EMJSError?,
    ) {
        // An error ends the handler after a console message, so the record is left as it was and
        // keeps the subscription.
        if (e != null) {
            print("threw a EMJSError....  should probably do something about this or something")
            return
        }
        this.record.notificationPushEnabledProxiedUnsubscribe(
            proxyCtx as ProxyType,
        )
    }
}
