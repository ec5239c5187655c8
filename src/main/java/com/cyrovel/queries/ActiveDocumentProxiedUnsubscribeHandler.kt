/*
 * Forwards an unsubscribe callback to a proxy record. When no error comes with it, the record
 * unsubscribes the active document for the stored context.
 */
package com.cyrovel.queries

import com.welsarix.context.EMJSContextProtocol
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class ActiveDocumentProxiedUnsubscribeHandler(private val record: DocumentsQuery.InnerDocumentsQuery.DocumentsQueryProxyRecord<EMJSContextProtocol>, private val proxyCtx: EMJSContextProtocol) :
    Function3<EMJSQuerySubscriptionMessage, String, EMJSError?, Unit> {
    override fun invoke(message: EMJSQuerySubscriptionMessage, hash: String, error: EMJSError?) {
        // A non-null error returns early, so the record stays subscribed. The message and hash
        // arguments are never read.
        if (error != null) {
            print("threw a EMJSError....  should probably do something about this or something")
            return
        }
        record.activeDocumentProxiedUnsubscribe(proxyCtx)
    }
}
