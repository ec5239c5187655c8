/*
 * Gson TypeToken subclass holding EMJSPostMessage<Boolean>, so the Boolean payload type stays
 * readable at runtime despite erasure.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage

typealias InnerMaintenanceDashboardQueryObservableType1 = EMJSPostMessage<Boolean>

class MaintenanceDashboardQueryInnerMaintenanceDashboardQueryRegistrations1: TypeToken<InnerMaintenanceDashboardQueryObservableType1>() {
}
