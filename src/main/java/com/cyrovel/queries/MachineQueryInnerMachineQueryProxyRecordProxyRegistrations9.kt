/*
 * Callback that receives a query subscription message, a hash and an optional error. When no error
 * arrives, it asks the stored proxy record to run machineListProxiedSubscribe for the stored
 * context.
 */
package com.cyrovel.queries

import com.welsarix.context.EMJSContextProtocol
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

internal class MachineQueryInnerMachineQueryProxyRecordProxyRegistrations9<ProxyType : EMJSContextProtocol>(
    private val record: MachineQuery.InnerMachineQuery.MachineQueryProxyRecord<ProxyType>,
    private val proxyCtx: EMJSContextProtocol
) :
    ((EMJSQuerySubscriptionMessage?, String, EMJSError?) -> Unit) {
    override fun invoke(
        message: EMJSQuerySubscriptionMessage?,
        hash: String,
        e: EMJSError?
    ) {
        // With an error present, the method returns early and no subscription is made.
        if (e != null) {
            print("threw a EMJSError....  should probably do something about this or something")
            return
        }

        // The context is cast to the record's ProxyType before the subscribe call.
        this.record.machineListProxiedSubscribe(this.proxyCtx as ProxyType)
    }
}
