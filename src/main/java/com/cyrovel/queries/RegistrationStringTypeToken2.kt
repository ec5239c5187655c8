/*
 * Gson TypeToken for EMJSPostMessage<String>, the same type as RegistrationStringTypeToken.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage

internal class RegistrationStringTypeToken2: TypeToken<EMJSPostMessage<String>>()
