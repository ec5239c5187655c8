/*
 * Declares a Gson type token for EMJSPostMessage<EMJSQuerySubscriptionMessage>, so the message can
 * be deserialized together with its subscription payload type.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class SessionQueryProxyRecordProxyRegistrations40: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>()
