/*
 * Gson TypeToken subclass holding EMJSPostMessage<List<MaintenanceValve>>, so the list's element
 * type survives erasure and can be read at runtime.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.cyrovel.MaintenanceValve

typealias InnerMaintenanceDashboardQueryObservableType5 = EMJSPostMessage<List<MaintenanceValve>>

class MaintenanceDashboardQueryInnerMaintenanceDashboardQueryRegistrations5: TypeToken<InnerMaintenanceDashboardQueryObservableType5>() {
}
