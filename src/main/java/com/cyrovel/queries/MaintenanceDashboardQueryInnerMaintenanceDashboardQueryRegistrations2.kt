/*
 * Captures EMJSPostMessage<MaintenanceDashboard> as a Gson TypeToken, so the MaintenanceDashboard
 * payload type can be recovered at runtime despite erasure.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.cyrovel.MaintenanceDashboard

typealias InnerMaintenanceDashboardQueryObservableType2 = EMJSPostMessage<MaintenanceDashboard>

class MaintenanceDashboardQueryInnerMaintenanceDashboardQueryRegistrations2: TypeToken<InnerMaintenanceDashboardQueryObservableType2>() {
}
