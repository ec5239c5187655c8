package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage

/**
 * Type token that keeps the generic payload type of [EMJSPostMessage] for Gson.
 */
internal class InnerSessionQueryRegistrationsToken : TypeToken<EMJSPostMessage<String>>()
