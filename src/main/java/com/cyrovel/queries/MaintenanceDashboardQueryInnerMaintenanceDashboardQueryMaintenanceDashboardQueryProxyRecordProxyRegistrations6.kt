/*
 * Holds EMJSPostMessage<EMJSQuerySubscriptionMessage> as a Gson TypeToken, whose subclass form
 * preserves the nested type argument for runtime lookup despite erasure.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

typealias ProxyType6 = EMJSPostMessage<EMJSQuerySubscriptionMessage>

class MaintenanceDashboardQueryInnerMaintenanceDashboardQueryMaintenanceDashboardQueryProxyRecordProxyRegistrations6: TypeToken<ProxyType6>() {
}
