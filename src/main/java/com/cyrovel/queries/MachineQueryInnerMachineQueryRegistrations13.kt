/*
 * Gson TypeToken that keeps EMJSPostMessage<MachinePauseRequest> available at runtime for
 * deserialization.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.cyrovel.MachinePauseRequest

class MachineQueryInnerMachineQueryRegistrations13 : TypeToken<EMJSPostMessage<MachinePauseRequest>>() {
}
