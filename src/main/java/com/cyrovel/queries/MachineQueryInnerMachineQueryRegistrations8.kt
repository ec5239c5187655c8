/*
 * Gson TypeToken that keeps EMJSPostMessage<ProductionStep> available at runtime for
 * deserialization.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.cyrovel.apimodels.ProductionStep

internal class MachineQueryInnerMachineQueryRegistrations8: TypeToken<EMJSPostMessage<ProductionStep>>() {
}
