/*
 * Callback receiving a subscription message, a hash and an optional EMJSError; with no error it
 * passes the stored context to the record's maintenanceDashboardProxiedUnsubscribe, else it prints
 * a notice and returns.
 */
package com.cyrovel.queries

import com.welsarix.context.EMJSContextProtocol
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

typealias ProxyType7 = EMJSQuerySubscriptionMessage

class MaintenanceDashboardQueryInnerMaintenanceDashboardQueryMaintenanceDashboardQueryProxyRecordProxyRegistrations7<ProxyType : EMJSContextProtocol>(private val record: MaintenanceDashboardQuery.InnerMaintenanceDashboardQuery.MaintenanceDashboardQueryProxyRecord<ProxyType>,
                                                                                                                    private val proxyCtx: EMJSContextProtocol) : (ProxyType7?, String, EMJSError?) -> Unit {


    override fun invoke(message: ProxyType7?, hash: String, e: EMJSError?) {

        if (e != null) {
            print("threw a EMJSError....  should probably do something about this or something")
            return
        }

        // Neither message nor hash is used; the cast to ProxyType is unchecked under erasure and
        // cannot fail at this line.
        record.maintenanceDashboardProxiedUnsubscribe(proxyCtx as ProxyType)
    }
}
