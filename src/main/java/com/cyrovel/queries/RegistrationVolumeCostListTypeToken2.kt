/*
 * Gson TypeToken for EMJSPostMessage<List<VolumeCost>>, the same type as
 * RegistrationVolumeCostListTypeToken.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.cyrovel.VolumeCost

internal class RegistrationVolumeCostListTypeToken2:TypeToken<EMJSPostMessage<List<VolumeCost>>>()
