/*
 * Gson TypeToken that keeps EMJSPostMessage<Machine> available at runtime for deserialization.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.cyrovel.Machine

internal class MachineQueryInnerMachineQueryRegistrations6: TypeToken<EMJSPostMessage<Machine>>() {
}
