/*
 * Declares a Gson type token that keeps the full generic type EMJSPostMessage<EMJSError?>
 * available at runtime.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSPostMessage

class SessionQueryInnerRegistrations2 internal constructor(): TypeToken<EMJSPostMessage<EMJSError?>>()
