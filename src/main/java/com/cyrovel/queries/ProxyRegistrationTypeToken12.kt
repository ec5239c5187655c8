/*
 * Captures the full generic type EMJSPostMessage<EMJSQuerySubscriptionMessage> so Gson can
 * deserialize it despite type erasure.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

/**
 * Subclassing TypeToken keeps the parameterized post message type available to Gson at runtime for
 * deserialization.
 */
class ProxyRegistrationTypeToken12 :
    TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>()
