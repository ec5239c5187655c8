/*
 * Adapts a JavaScript callback into a settings-options subscriber, so each notified value becomes
 * one call with that value as its only argument.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.SiteSettingsOptions

internal class SettingsOptionsSubscriber(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>):(SiteSettingsOptions, String) -> Unit {
    override fun invoke(settingsOptionsValue: SiteSettingsOptions, hash: String) {
        // The hash is dropped, and the call's void result is not used.
        aFunc.call(listOf(EMJSInvocationArgument.objectValue(settingsOptionsValue)))
    }
}
