/*
 * A Gson type token that keeps the generic type of a post message carrying a subscription message.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class ProxyRegistrationToken14: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>()
