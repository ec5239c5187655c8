/*
 * Sends the whole list of notification type settings to JavaScript at once: invoke wraps the list
 * as one object argument rather than one argument per setting, then calls the stored function.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.apimodels.AccountNotificationTypeSetting

internal class NotificationTypeSettingsProxiedSubscribeCallback(
    private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>,
) : Function2<List<AccountNotificationTypeSetting>, String, Unit> {
    override fun invoke(
        notificationTypeSettingsValue: List<AccountNotificationTypeSetting>,
        hash: String,
    ) {
        aFunc.call(listOf(EMJSInvocationArgument.objectValue(notificationTypeSettingsValue)))
    }
}
