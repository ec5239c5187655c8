/*
 * Gson TypeToken subclass that keeps EMJSPostMessage of Boolean as a full generic type at runtime.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage

class AccountNotificationSettingsQueryInnerAccountNotificationSettingsQueryRegistrations1: TypeToken<EMJSPostMessage<Boolean>>()
