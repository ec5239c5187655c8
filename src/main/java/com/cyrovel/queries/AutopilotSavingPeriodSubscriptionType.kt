/*
 * Holds the full generic type of a subscription post message as a Gson TypeToken for
 * deserialization.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class AutopilotSavingPeriodSubscriptionType : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {}
