/*
 * Handles the reply to a subscription request as a plain three-argument function, passing the
 * stored proxy context to the shared record's activeMachineProxiedSubscribe once the reply carries
 * no error.
 */
package com.cyrovel.queries

import com.welsarix.context.EMJSContextProtocol
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class ActiveMachineSubscribeHandler<ProxyType : EMJSContextProtocol>(
    private val record: MachineQuery.InnerMachineQuery.MachineQueryProxyRecord<ProxyType>,
    private val proxyCtx: EMJSContextProtocol
): ((EMJSQuerySubscriptionMessage?, String, EMJSError?) -> Unit) {

    /**
     * Only a null error reaches the record call; a non-null error just prints to standard output
     * and returns.
     */
    override operator fun invoke(message: EMJSQuerySubscriptionMessage?, hash: String, e: EMJSError?) {
        if (e != null) {
            System.out.print("threw a EMJSError....  should probably do something about this or something")
        } else {
            record.activeMachineProxiedSubscribe(proxyCtx as ProxyType)
        }
    }

}
