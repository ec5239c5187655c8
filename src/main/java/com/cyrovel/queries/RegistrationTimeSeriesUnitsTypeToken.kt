/*
 * Gson TypeToken that keeps the EMJSPostMessage<TimeSeriesUnits> type for deserialization despite
 * generic erasure.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.cyrovel.TimeSeriesUnits

internal class RegistrationTimeSeriesUnitsTypeToken:TypeToken<EMJSPostMessage<TimeSeriesUnits>>()
