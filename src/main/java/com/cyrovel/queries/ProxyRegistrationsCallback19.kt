/*
 * Three-argument callback taking an optional subscription message, a String and an optional error.
 * When no error arrives, it calls maintenanceValvesProxiedUnsubscribe on the stored
 * MaintenanceDashboardQueryProxyRecord with the stored proxy context.
 */
package com.cyrovel.queries

import com.welsarix.context.EMJSContextProtocol
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage
import com.cyrovel.queries.MaintenanceDashboardQuery.InnerMaintenanceDashboardQuery.MaintenanceDashboardQueryProxyRecord
import kotlin.jvm.functions.Function3

class ProxyRegistrationsCallback19<ProxyType : EMJSContextProtocol>(
    
    private val record: MaintenanceDashboardQueryProxyRecord<ProxyType>,
    private val proxyCtx: EMJSContextProtocol
                                               ) : Function3<EMJSQuerySubscriptionMessage?, String, EMJSError?, Unit> {
    
    override fun invoke(message: EMJSQuerySubscriptionMessage?, hash: String, e: EMJSError?) {
        // A non-null error stops the call here after printing, so the record is left untouched.
        if (e != null) {
            print("threw a EMJSError....  should probably do something about this or something")
            return
        }
        // Runs only when e is null; proxyCtx is cast to ProxyType to match the record's method
        // signature.
        record.maintenanceValvesProxiedUnsubscribe(proxyCtx as ProxyType)
    }
}
