/*
 * Callback that receives a query subscription message, a hash and an optional error. When no error
 * arrives, it asks the stored proxy record to run isLoadingProxiedUnsubscribe for the stored
 * context.
 */
package com.cyrovel.queries

import com.welsarix.context.EMJSContextProtocol
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

internal class MachineQueryInnerMachineQueryProxyRecordProxyRegistrations7<ProxyType : EMJSContextProtocol>(
    private val record: MachineQuery.InnerMachineQuery.MachineQueryProxyRecord<ProxyType>,
    private val proxyCtx: EMJSContextProtocol
) :
    ((EMJSQuerySubscriptionMessage?, String, EMJSError?) -> Unit) {
    override fun invoke(
        message: EMJSQuerySubscriptionMessage?,
        hash: String,
        e: EMJSError?
    ) {
        // With an error present, the method returns early and the record is left unchanged.
        if (e != null) {
            print("threw a EMJSError....  should probably do something about this or something")
            return
        }

        // The context is cast to the record's ProxyType before the unsubscribe call.
        this.record.isLoadingProxiedUnsubscribe(this.proxyCtx as ProxyType)
    }
}
