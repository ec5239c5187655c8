/*
 * Captures EMJSPostMessage of EMJSQuerySubscriptionMessage as a Gson TypeToken, so the full
 * generic type survives erasure.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class AccountNotificationSettingsQueryInnerAccountNotificationSettingsQueryProxyRecordProxyRegistrations8: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>()
