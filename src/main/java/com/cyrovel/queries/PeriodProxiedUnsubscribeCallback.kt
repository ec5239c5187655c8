package com.cyrovel.queries

import com.welsarix.context.EMJSContextProtocol
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

/*
    Callback built from an OptimizationQuery.InnerOptimizationQuery.OptimizationQueryProxyRecord instance and its proxy
    context.  Unless an EMJSError is passed in, calling it unsubscribes the record's proxy context from period changes.
 */

class PeriodProxiedUnsubscribeCallback(private val record:OptimizationQuery.InnerOptimizationQuery.OptimizationQueryProxyRecord<EMJSContextProtocol>, private val proxyCtx:EMJSContextProtocol) : (EMJSQuerySubscriptionMessage?, String, EMJSError?) -> Unit {
    /**
     * The message and hash are ignored; only the error decides whether the unsubscribe runs.
     */
    override fun invoke(message: EMJSQuerySubscriptionMessage?, hash: String, e: EMJSError?) {
        // On error the record is left untouched, so the proxy context stays subscribed to period
        // changes.
        if (e != null) {
            print("threw a EMJSError....  should probably do something about this or something")
            return
        }

        record.periodProxiedUnsubscribe(proxyCtx)
    }
}
