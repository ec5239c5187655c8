/*
 * Callback taking a subscription message, a hash and an optional error: when an error is present
 * it prints a note and returns, otherwise it has the proxy record unsubscribe the period for this
 * context.
 */
package com.cyrovel.queries

import com.welsarix.context.EMJSContextProtocol
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

import kotlin.jvm.functions.Function3

class AutopilotSavingPeriodUnsubscriptionHandler<ProxyType : EMJSContextProtocol>(private val record: OptimizationQuery.InnerOptimizationQuery.OptimizationQueryProxyRecord<ProxyType>, private val proxyCtx: EMJSContextProtocol) : Function3<EMJSQuerySubscriptionMessage?, String, EMJSError?, Unit> {
    override fun invoke(message: EMJSQuerySubscriptionMessage?, hash: String, e: EMJSError?) {
        if (e != null) {
            print("threw a EMJSError....  should probably do something about this or something")
            return
        }
        // ProxyType is erased at runtime, so this cast checks nothing beyond EMJSContextProtocol,
        // which proxyCtx already is.
        record.autopilotSavingPeriodProxiedUnsubscribe(proxyCtx as ProxyType);
    }
}
