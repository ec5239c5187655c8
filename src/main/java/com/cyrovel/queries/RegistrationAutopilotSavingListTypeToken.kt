/*
 * Gson TypeToken that keeps the full EMJSPostMessage<List<AutopilotSaving>> type, so the list
 * element type survives erasure.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.cyrovel.AutopilotSaving

internal class RegistrationAutopilotSavingListTypeToken:TypeToken<EMJSPostMessage<List<AutopilotSaving>>>()
