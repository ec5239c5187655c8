/*
 * Gson TypeToken that keeps EMJSPostMessage<String> available to deserialization at runtime.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage

internal class RegistrationStringTypeToken: TypeToken<EMJSPostMessage<String>>()
