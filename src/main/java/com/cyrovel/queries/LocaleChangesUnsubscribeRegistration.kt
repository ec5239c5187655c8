/*
 * Reacts to the reply for a locale-changes unsubscribe request. On a successful reply it asks the
 * session record to run localeChangesProxiedUnsubscribe with the stored context.
 */
package com.cyrovel.queries

import com.welsarix.context.EMJSContextProtocol
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class LocaleChangesUnsubscribeRegistration<ProxyType : EMJSContextProtocol>(val record: SessionQuery.InnerSessionQuery.SessionQueryProxyRecord<ProxyType>, val proxyCtx: EMJSContextProtocol) : Function3<EMJSQuerySubscriptionMessage?, @ParameterName(name = "hash") String, EMJSError?, Unit> {

    override fun invoke(message: EMJSQuerySubscriptionMessage?, hash: String, e: EMJSError?) {
        // A non-null error means the record is never called for this reply.
        if (e != null) {
            print("threw a EMJSError....  should probably do something about this or something")
        } else {
            // Neither the message nor the hash is read on the success path.
            record.localeChangesProxiedUnsubscribe(proxyCtx as ProxyType )
        }
    }

}
