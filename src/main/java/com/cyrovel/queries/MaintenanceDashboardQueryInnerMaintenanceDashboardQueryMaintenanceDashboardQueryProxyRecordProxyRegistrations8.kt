/*
 * Gson TypeToken subclass for EMJSPostMessage<EMJSQuerySubscriptionMessage>, letting the generic
 * payload type be recovered at runtime instead of lost to erasure.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

typealias ProxyType8 = EMJSPostMessage<EMJSQuerySubscriptionMessage>

class MaintenanceDashboardQueryInnerMaintenanceDashboardQueryMaintenanceDashboardQueryProxyRecordProxyRegistrations8: TypeToken<ProxyType8>() {
}
