/*
 * Declares a Gson type token that keeps the full generic type EMJSPostMessage<UserRole?> available
 * at runtime.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.cyrovel.UserRole

class SessionQueryInnerRegistrations8 internal constructor(): TypeToken<EMJSPostMessage<UserRole?>>()
