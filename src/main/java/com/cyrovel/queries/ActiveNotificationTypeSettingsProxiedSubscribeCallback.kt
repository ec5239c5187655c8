/*
 * Passes one active notification type setting to JavaScript each time invoke runs: the setting is
 * wrapped as an object argument and sent as the only element of the call's argument list.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.apimodels.AccountNotificationTypeSetting

internal class ActiveNotificationTypeSettingsProxiedSubscribeCallback(
    private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>,
) : Function2<AccountNotificationTypeSetting, String, Unit> {
    override fun invoke(
        activeNotificationTypeSettingsValue: AccountNotificationTypeSetting,
        hash: String,
    ) {
        aFunc.call(listOf(EMJSInvocationArgument.objectValue(activeNotificationTypeSettingsValue)))
    }
}
