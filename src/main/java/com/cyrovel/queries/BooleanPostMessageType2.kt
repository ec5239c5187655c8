/*
 * Same captured type as BooleanPostMessageType1: EMJSPostMessage<Boolean> for Gson
 * deserialization.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage

class BooleanPostMessageType2 : TypeToken<EMJSPostMessage<Boolean>>() {}
