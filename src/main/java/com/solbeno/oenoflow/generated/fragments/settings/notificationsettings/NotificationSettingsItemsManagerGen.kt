/*
 * Abstract notification-settings items manager with empty subscribe, unsubscribe and fetchData, so
 * subclasses that keep them start no subscriptions and load nothing.
 */
package com.solbeno.oenoflow.generated.fragments.settings.notificationsettings

import androidx.fragment.app.FragmentActivity
import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager

abstract class NotificationSettingsItemsManagerGen(activity: FragmentActivity)  : EMBaseItemsManager(activity) {

    override fun subscribe() {
    }

    override fun unsubscribe() {
    }

    override fun fetchData() {
    }

}
