/*
 * Forwards a subscription callback to a proxy record. When no error comes with it, the record
 * subscribes the active document content URL for the stored context.
 */
package com.cyrovel.queries

import com.welsarix.context.EMJSContextProtocol
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class ActiveDocumentContentUrlProxiedSubscribeHandler(private val record: DocumentsQuery.InnerDocumentsQuery.DocumentsQueryProxyRecord<EMJSContextProtocol>, private val proxyCtx: EMJSContextProtocol) :
    Function3<EMJSQuerySubscriptionMessage, String, EMJSError?, Unit> {
    override fun invoke(message: EMJSQuerySubscriptionMessage, hash: String, error: EMJSError?) {
        // A non-null error returns before the record is touched. The message and hash arguments
        // are never read.
        if (error != null) {
            print("threw a EMJSError....  should probably do something about this or something")
            return
        }
        record.activeDocumentContentUrlProxiedSubscribe(proxyCtx)
    }
}
