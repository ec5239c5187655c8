/*
 * Callback taking a subscription message, a hash and an optional EMJSError: with no error it
 * passes the stored context to the record's isLoadingProxiedUnsubscribe, otherwise it prints a
 * notice and returns.
 */
package com.cyrovel.queries

import com.welsarix.context.EMJSContextProtocol
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

typealias ProxyType3 = EMJSQuerySubscriptionMessage

class MaintenanceDashboardQueryInnerMaintenanceDashboardQueryMaintenanceDashboardQueryProxyRecordProxyRegistrations3<ProxyType : EMJSContextProtocol>(private val record: MaintenanceDashboardQuery.InnerMaintenanceDashboardQuery.MaintenanceDashboardQueryProxyRecord<ProxyType>,
                                                                                                                    private val proxyCtx: EMJSContextProtocol) : (ProxyType3?, String, EMJSError?) -> Unit {


    override fun invoke(message: ProxyType3?, hash: String, e: EMJSError?) {

        if (e != null) {
            print("threw a EMJSError....  should probably do something about this or something")
            return
        }

        // Message and hash are unused here, and the cast to ProxyType is unchecked under erasure,
        // so it does not fail at this line.
        record.isLoadingProxiedUnsubscribe(proxyCtx as ProxyType)
    }
}
