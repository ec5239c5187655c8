/*
 * Callback run with a subscription message, a hash and an optional EMJSError; only when the error
 * is null does it call the record's maintenanceDashboardProxiedSubscribe with the stored context.
 */
package com.cyrovel.queries

import com.welsarix.context.EMJSContextProtocol
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

typealias ProxyType5 = EMJSQuerySubscriptionMessage

class MaintenanceDashboardQueryInnerMaintenanceDashboardQueryMaintenanceDashboardQueryProxyRecordProxyRegistrations5<ProxyType : EMJSContextProtocol>(private val record: MaintenanceDashboardQuery.InnerMaintenanceDashboardQuery.MaintenanceDashboardQueryProxyRecord<ProxyType>,
                                                                                                                    private val proxyCtx: EMJSContextProtocol) : (ProxyType5?, String, EMJSError?) -> Unit {


    override fun invoke(message: ProxyType5?, hash: String, e: EMJSError?) {

        if (e != null) {
            print("threw a EMJSError....  should probably do something about this or something")
            return
        }

        // The cast to ProxyType is unchecked under erasure, and neither message nor hash plays any
        // part in what the record receives.
        record.maintenanceDashboardProxiedSubscribe(proxyCtx as ProxyType)
    }
}
