/*
 * Gson TypeToken subclass capturing EMJSPostMessage<EMJSQuerySubscriptionMessage> with its type
 * argument, which a plain class literal would lose to erasure.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

typealias ProxyType2 = EMJSPostMessage<EMJSQuerySubscriptionMessage>

class MaintenanceDashboardQueryInnerMaintenanceDashboardQueryMaintenanceDashboardQueryProxyRecordProxyRegistrations2: TypeToken<ProxyType2>() {
}
