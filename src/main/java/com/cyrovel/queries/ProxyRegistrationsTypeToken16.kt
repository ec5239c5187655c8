/*
 * Gson TypeToken subclass capturing EMJSPostMessage<EMJSQuerySubscriptionMessage> at runtime, so
 * Gson can deserialize the nested generic message type.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class ProxyRegistrationsTypeToken16 : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>()
