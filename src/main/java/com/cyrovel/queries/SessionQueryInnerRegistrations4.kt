/*
 * Declares a Gson type token that keeps EMJSPostMessage<HashMap<String,String>>, including both
 * map type arguments, available at runtime.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import java.util.HashMap

class SessionQueryInnerRegistrations4 internal constructor(): TypeToken<EMJSPostMessage<HashMap<String,String>>>()
