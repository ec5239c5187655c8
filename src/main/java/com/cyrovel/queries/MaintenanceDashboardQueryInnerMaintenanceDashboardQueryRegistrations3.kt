/*
 * Gson TypeToken subclass for EMJSPostMessage<List<MaintenancePump>>, keeping both nested type
 * arguments available at runtime despite erasure.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.cyrovel.MaintenancePump

typealias InnerMaintenanceDashboardQueryObservableType3 = EMJSPostMessage<List<MaintenancePump>>

class MaintenanceDashboardQueryInnerMaintenanceDashboardQueryRegistrations3: TypeToken<InnerMaintenanceDashboardQueryObservableType3>() {
}
