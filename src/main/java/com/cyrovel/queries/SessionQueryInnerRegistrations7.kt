/*
 * Declares a Gson type token that keeps the full generic type EMJSPostMessage<String?> available
 * at runtime.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage

class SessionQueryInnerRegistrations7 internal constructor(): TypeToken<EMJSPostMessage<String?>>()
