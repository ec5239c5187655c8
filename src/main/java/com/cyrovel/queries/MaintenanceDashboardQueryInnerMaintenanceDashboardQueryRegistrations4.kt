/*
 * Captures EMJSPostMessage<List<MaintenanceSensor>> as a Gson TypeToken, so the nested list
 * element type is still known at runtime after erasure.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.cyrovel.MaintenanceSensor

typealias InnerMaintenanceDashboardQueryObservableType4 = EMJSPostMessage<List<MaintenanceSensor>>

class MaintenanceDashboardQueryInnerMaintenanceDashboardQueryRegistrations4: TypeToken<InnerMaintenanceDashboardQueryObservableType4>() {
}
