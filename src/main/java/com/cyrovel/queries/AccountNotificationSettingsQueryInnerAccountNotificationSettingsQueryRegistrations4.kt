/*
 * Gson TypeToken for EMJSPostMessage of String, which keeps the type argument available at
 * runtime.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage

class AccountNotificationSettingsQueryInnerAccountNotificationSettingsQueryRegistrations4: TypeToken<EMJSPostMessage<String>>()
