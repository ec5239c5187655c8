/*
 * Gson TypeToken that keeps EMJSPostMessage<MachineHmi> available at runtime for deserialization.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.cyrovel.apimodels.MachineHmi

internal class MachineQueryInnerMachineQueryRegistrations9 : TypeToken<EMJSPostMessage<MachineHmi>>() {
}
