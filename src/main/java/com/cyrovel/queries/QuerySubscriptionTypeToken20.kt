/*
 * Gson type token that captures the post message type parameterized by a query subscription
 * message.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class QuerySubscriptionTypeToken20: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>()
