/*
 * Relays account notification settings updates to JavaScript: invoke wraps the received settings
 * object with EMJSInvocationArgument.objectValue and calls the stored function with a list holding
 * only that argument.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.apimodels.AccountNotificationSettings

internal class AccountNotificationSettingsProxiedSubscribeCallback(
    private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>,
) : Function2<AccountNotificationSettings, String, Unit> {
    override fun invoke(
        accountNotificationSettingsValue: AccountNotificationSettings,
        hash: String,
    ) {
        aFunc.call(listOf(EMJSInvocationArgument.objectValue(accountNotificationSettingsValue)))
    }
}
