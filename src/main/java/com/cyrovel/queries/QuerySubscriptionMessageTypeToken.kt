/*
 * Gson TypeToken that captures EMJSPostMessage<EMJSQuerySubscriptionMessage>, so the generic type
 * survives erasure when deserializing.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class QuerySubscriptionMessageTypeToken:TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {
}
