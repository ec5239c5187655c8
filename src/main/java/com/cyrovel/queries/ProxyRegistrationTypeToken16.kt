package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

/**
 * Holds the generic post message type for Gson, which cannot recover EMJSQuerySubscriptionMessage
 * from an erased class alone.
 */
class ProxyRegistrationTypeToken16 :
    TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>()
