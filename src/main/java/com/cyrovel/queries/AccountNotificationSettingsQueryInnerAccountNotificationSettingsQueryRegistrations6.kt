/*
 * Gson TypeToken for EMJSPostMessage of a single AccountNotificationTypeSetting, which keeps the
 * type argument readable by Gson at runtime.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.cyrovel.apimodels.AccountNotificationTypeSetting

class AccountNotificationSettingsQueryInnerAccountNotificationSettingsQueryRegistrations6: TypeToken<EMJSPostMessage<AccountNotificationTypeSetting>>()
