/*
 * Gson TypeToken that captures EMJSPostMessage<List<AutopilotSaving>>, the same type as
 * RegistrationAutopilotSavingListTypeToken.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.cyrovel.AutopilotSaving

internal class RegistrationAutopilotSavingListTypeToken2:TypeToken<EMJSPostMessage<List<AutopilotSaving>>>()
