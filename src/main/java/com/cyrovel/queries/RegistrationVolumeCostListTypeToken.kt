/*
 * Gson TypeToken that keeps EMJSPostMessage<List<VolumeCost>>, so the list element type survives
 * erasure.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.cyrovel.VolumeCost

internal class RegistrationVolumeCostListTypeToken:TypeToken<EMJSPostMessage<List<VolumeCost>>>()
