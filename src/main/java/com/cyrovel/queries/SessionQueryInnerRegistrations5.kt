/*
 * Declares a Gson type token that keeps the full generic type EMJSPostMessage<Boolean> available
 * at runtime.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage

class SessionQueryInnerRegistrations5 internal constructor(): TypeToken<EMJSPostMessage<Boolean>>()
