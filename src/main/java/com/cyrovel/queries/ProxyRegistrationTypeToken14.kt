package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

/**
 * Anonymous-style TypeToken subclass preserving EMJSPostMessage<EMJSQuerySubscriptionMessage> so
 * Gson reads the nested generic argument correctly.
 */
class ProxyRegistrationTypeToken14 :
    TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>()
