/*
 * Handles the reply to a machine-list unsubscribe request. When no error came back, it removes the
 * proxy context from the record's machine-list subscription; on error it only prints a message.
 */
package com.cyrovel.queries

import com.welsarix.context.EMJSContextProtocol
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class MachineListUnsubscribeRegistration<ProxyType : EMJSContextProtocol>(val record: MachineQuery.InnerMachineQuery.MachineQueryProxyRecord<ProxyType>, val proxyCtx: EMJSContextProtocol) : Function3<EMJSQuerySubscriptionMessage?, String, EMJSError?, Unit> {
    override fun invoke(message: EMJSQuerySubscriptionMessage?, hash: String, error: EMJSError?) {
        if(error != null) {
            print("threw a EMJSError....  should probably do something about this or something")
        } else {
            // The cast to ProxyType is unchecked because of generic erasure, so it is not verified
            // at this point.
            record.machineListProxiedUnsubscribe(proxyCtx as ProxyType)
        }
    }
}
