/*
 * Gson TypeToken that keeps EMJSPostMessage<Boolean> available at runtime for deserialization.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage

internal class MachineQueryInnerMachineQueryRegistrations1 : TypeToken<EMJSPostMessage<Boolean>>() {
}
