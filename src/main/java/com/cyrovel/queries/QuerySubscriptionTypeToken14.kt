/*
 * Gson type token that keeps the generic post message type, with its subscription message payload,
 * for deserializing.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class QuerySubscriptionTypeToken14: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>()
