/*
 * Callback bound to one proxy record and its proxy context. When called without an error it
 * subscribes that context through the record's operatingCostPeriodProxiedSubscribe; the message
 * and hash are ignored.
 */
package com.cyrovel.queries

import com.welsarix.context.EMJSContextProtocol
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class OperatingCostPeriodProxiedSubscribeCallback(private val record: OptimizationQuery.InnerOptimizationQuery.OptimizationQueryProxyRecord<EMJSContextProtocol>, private val proxyCtx: EMJSContextProtocol): (EMJSQuerySubscriptionMessage?, String, EMJSError?) -> Unit
{
    override fun invoke(message: EMJSQuerySubscriptionMessage?, hash: String, e: EMJSError?) {
        // An error only prints and returns, so the record stays unsubscribed.
        if (e!=null) {
            print("threw a EMJSError....  should probably do something about this or something")
            return
        }

        record.operatingCostPeriodProxiedSubscribe(proxyCtx)
    }

}
