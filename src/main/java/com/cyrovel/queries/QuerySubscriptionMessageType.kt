/*
 * Captures EMJSPostMessage of EMJSQuerySubscriptionMessage as a Gson TypeToken, so deserialization
 * keeps the generic argument.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class QuerySubscriptionMessageType : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}
