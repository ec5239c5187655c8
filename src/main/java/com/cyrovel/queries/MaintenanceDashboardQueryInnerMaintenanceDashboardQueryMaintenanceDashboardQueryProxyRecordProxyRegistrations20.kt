/*
 * Subclassing Gson's TypeToken records EMJSPostMessage<EMJSQuerySubscriptionMessage> in the
 * generic superclass, so its payload type can be read back at runtime.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

typealias ProxyType20 = EMJSPostMessage<EMJSQuerySubscriptionMessage>

class MaintenanceDashboardQueryInnerMaintenanceDashboardQueryMaintenanceDashboardQueryProxyRecordProxyRegistrations20: TypeToken<ProxyType20>() {
}
