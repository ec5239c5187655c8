package com.cyrovel.services

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSServiceCallMessage

// Type token for deserializing posted service call messages.
class MachineServiceProxyRecordProxyRegistrations26 : TypeToken<EMJSPostMessage<EMJSServiceCallMessage>>()
