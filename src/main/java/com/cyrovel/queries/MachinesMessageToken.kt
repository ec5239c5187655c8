package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

// Keeps the generic message type available to Gson at runtime
class MachinesMessageToken : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>()
