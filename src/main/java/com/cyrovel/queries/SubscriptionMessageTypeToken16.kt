/*
 * Subclassing Gson's TypeToken captures EMJSPostMessage<EMJSQuerySubscriptionMessage>, whose type
 * argument erasure would otherwise drop at runtime.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

public class SubscriptionMessageTypeToken16 : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>()
