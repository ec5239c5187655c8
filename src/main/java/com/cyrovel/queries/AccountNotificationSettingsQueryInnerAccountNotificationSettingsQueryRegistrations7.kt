/*
 * Gson TypeToken for EMJSPostMessage of Boolean, capturing the generic parameter for Gson at
 * runtime.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage

class AccountNotificationSettingsQueryInnerAccountNotificationSettingsQueryRegistrations7: TypeToken<EMJSPostMessage<Boolean>>()
