/*
 * Holds the generic type EMJSPostMessage<EMJSServiceCallMessage> at runtime, so Gson can
 * deserialize post messages that carry service calls.
 */
package com.cyrovel.services

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSServiceCallMessage

class MachineServiceProxyRecordProxyRegistrations6 : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>()
