/*
 * Callback for a subscription message, a hash and an optional EMJSError that, when no error is
 * given, calls the record's maintenancePumpsProxiedSubscribe with the stored context, and
 * otherwise prints a notice and returns.
 */
package com.cyrovel.queries

import com.welsarix.context.EMJSContextProtocol
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

typealias ProxyType9 = EMJSQuerySubscriptionMessage

class MaintenanceDashboardQueryInnerMaintenanceDashboardQueryMaintenanceDashboardQueryProxyRecordProxyRegistrations9<ProxyType : EMJSContextProtocol>(private val record: MaintenanceDashboardQuery.InnerMaintenanceDashboardQuery.MaintenanceDashboardQueryProxyRecord<ProxyType>,
                                                                                                                    private val proxyCtx: EMJSContextProtocol) : (ProxyType9?, String, EMJSError?) -> Unit {


    override fun invoke(message: ProxyType9?, hash: String, e: EMJSError?) {

        // Checking the error first means the record is reached only when e is null.
        if (e != null) {
            print("threw a EMJSError....  should probably do something about this or something")
            return
        }

        record.maintenancePumpsProxiedSubscribe(proxyCtx as ProxyType)
    }
}
