package com.cyrovel.queries

import com.welsarix.context.EMJSContextProtocol
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

/**
 * Callback used by the CompanyQuery's proxy record to subscribe the proxied company list once a subscription message arrives.
 */
internal class CompanyQueryProxyRegistrationCallback(val record: CompanyQuery.InnerCompanyQuery.CompanyQueryProxyRecord<EMJSContextProtocol>, val proxyCtx: EMJSContextProtocol): (EMJSQuerySubscriptionMessage, String, EMJSError?) -> Unit
{
    // The hash argument is not used here; only the error decides whether the subscription goes
    // ahead.
    override fun invoke(value: EMJSQuerySubscriptionMessage, andHash: String, withError: EMJSError?)
    {
        // Any error ends the call without subscribing the proxied company list.
        if (withError != null){
            print("threw a EMJSError....  should probably do something about this or something")
            return
        }
        record.companyListProxiedSubscribe(this.proxyCtx)
    }
}
