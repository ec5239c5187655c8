/*
 * Gson TypeToken that keeps EMJSPostMessage<String> available at runtime for deserialization.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage

internal class MachineQueryInnerMachineQueryRegistrations12 : TypeToken<EMJSPostMessage<String>>() {
}
