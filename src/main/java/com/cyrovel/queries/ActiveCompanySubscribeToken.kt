/*
 * Subclasses a Gson TypeToken so that the full generic type
 * EMJSPostMessage<EMJSQuerySubscriptionMessage> is kept at runtime.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class ActiveCompanySubscribeToken: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>()
