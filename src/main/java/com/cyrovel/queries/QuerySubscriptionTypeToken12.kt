/*
 * Gson type token that preserves the parameterized post message type carrying a query subscription
 * message.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class QuerySubscriptionTypeToken12: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>()
