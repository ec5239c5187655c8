/*
 * The TypeToken subclass keeps the full generic type EMJSPostMessage<EMJSQuerySubscriptionMessage>
 * at runtime, so Gson can deserialize the unsubscribe message.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class ActiveDocumentContentUrlProxiedUnsubscribeToken : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>()
