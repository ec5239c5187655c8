/*
 * Gson TypeToken that keeps EMJSPostMessage<LifeWarranty> available at runtime for
 * deserialization.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.cyrovel.apimodels.LifeWarranty

internal class MachineQueryInnerMachineQueryRegistrations11 : TypeToken<EMJSPostMessage<LifeWarranty>>() {
}
