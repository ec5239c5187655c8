/*
 * Gson TypeToken holding EMJSPostMessage of AccountNotificationSettings, so deserialization sees
 * the type parameter despite erasure.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.cyrovel.apimodels.AccountNotificationSettings

class AccountNotificationSettingsQueryInnerAccountNotificationSettingsQueryRegistrations2: TypeToken<EMJSPostMessage<AccountNotificationSettings>>()
