/*
 * Gson TypeToken that keeps EMJSPostMessage<MachineMaintenanceDetails> available at runtime for
 * deserialization.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.cyrovel.apimodels.MachineMaintenanceDetails

internal class MachineQueryInnerMachineQueryRegistrations10 : TypeToken<EMJSPostMessage<MachineMaintenanceDetails>>() {
}
