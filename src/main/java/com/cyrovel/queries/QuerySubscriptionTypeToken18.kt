/*
 * Gson type token that keeps the full generic type of a post message wrapping a subscription
 * message.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class QuerySubscriptionTypeToken18: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>()
