/*
 * Gson TypeToken that captures EMJSPostMessage<EMJSQuerySubscriptionMessage>, so deserialization
 * keeps the generic argument that erasure would drop.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class HasLoadedFirstMachinesSubscribeMessageType: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>()
