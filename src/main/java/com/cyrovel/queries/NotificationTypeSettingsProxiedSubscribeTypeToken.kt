/*
 * Subclassing Gson's TypeToken keeps the full generic type EMJSPostMessage of
 * EMJSQuerySubscriptionMessage for deserializing.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

class NotificationTypeSettingsProxiedSubscribeTypeToken: TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {

}
