/*
 * Gson TypeToken for EMJSPostMessage<EMJSQuerySubscriptionMessage>; the subclass keeps the generic
 * argument available at runtime, which erasure would otherwise drop.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

typealias ProxyType4 = EMJSPostMessage<EMJSQuerySubscriptionMessage>

class MaintenanceDashboardQueryInnerMaintenanceDashboardQueryMaintenanceDashboardQueryProxyRecordProxyRegistrations4: TypeToken<ProxyType4>() {
}
