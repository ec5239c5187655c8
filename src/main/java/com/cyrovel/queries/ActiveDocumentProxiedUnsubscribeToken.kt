/*
 * Subclassing TypeToken keeps EMJSPostMessage<EMJSQuerySubscriptionMessage> visible to Gson at
 * runtime despite erasure.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class ActiveDocumentProxiedUnsubscribeToken : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>()
