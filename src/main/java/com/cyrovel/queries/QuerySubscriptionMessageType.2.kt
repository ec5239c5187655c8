package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

/**
 * Captures the generic type so Gson can parse a query-subscription post message.
 */
class QuerySubscriptionMessageType : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}
