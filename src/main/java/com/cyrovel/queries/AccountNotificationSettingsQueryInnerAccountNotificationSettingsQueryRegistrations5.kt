/*
 * Gson TypeToken capturing EMJSPostMessage of a List of AccountNotificationTypeSetting, so both
 * nested type arguments survive erasure.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.cyrovel.apimodels.AccountNotificationTypeSetting

class AccountNotificationSettingsQueryInnerAccountNotificationSettingsQueryRegistrations5: TypeToken<EMJSPostMessage<List<AccountNotificationTypeSetting>>>()
