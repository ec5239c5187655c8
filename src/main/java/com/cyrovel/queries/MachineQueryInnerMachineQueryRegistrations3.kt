/*
 * Gson TypeToken that keeps EMJSPostMessage<List<Machine>> available at runtime, including the
 * nested list type.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.cyrovel.Machine

class MachineQueryInnerMachineQueryRegistrations3 : TypeToken<EMJSPostMessage<List<Machine>>>() {
}
