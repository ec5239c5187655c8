/*
 * Gson TypeToken that keeps EMJSPostMessage<MachineStatus> available at runtime for
 * deserialization.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.cyrovel.apimodels.MachineStatus

internal class MachineQueryInnerMachineQueryRegistrations7 : TypeToken<EMJSPostMessage<MachineStatus>>() {
}
