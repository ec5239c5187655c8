/*
 * Subclassing TypeToken keeps the generic type EMJSPostMessage<EMJSQuerySubscriptionMessage> at
 * runtime, so Gson can deserialize the subscribe message despite erasure.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class ActiveDocumentContentUrlProxiedSubscribeToken : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>()
