/*
 * Completion callback that, when no error is reported, subscribes the held proxy context to the
 * loading state through the record's isLoadingProxiedSubscribe; the cast to ProxyType is erased to
 * EMJSContextProtocol at runtime, so it cannot throw at this point.
 */
package com.cyrovel.queries

import com.welsarix.context.EMJSContextProtocol
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class ProxyRegistrationIsLoadingHandler<ProxyType : EMJSContextProtocol>(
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
        // On an error only a console message is printed and the record gets no loading
        // subscription.
        if (e != null) {
            print("threw a EMJSError....  should probably do something about this or something")
            return
        }
        this.record.isLoadingProxiedSubscribe(proxyCtx as ProxyType)
    }
}
