/*
 * Gson TypeToken that keeps EMJSPostMessage<MachineList> available at runtime for deserialization.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.cyrovel.MachineList

internal class MachineQueryInnerMachineQueryRegistrations4 :
    TypeToken<EMJSPostMessage<MachineList>>() {
}
