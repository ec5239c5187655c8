/*
 * Captures EMJSPostMessage of EMJSQuerySubscriptionMessage as a Gson TypeToken, keeping the
 * generic argument for deserializing.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class IsLoadingSubscriptionType : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}
