/*
 * Base for the notifications list items manager: subscribe, unsubscribe and fetchData are empty
 * and do nothing until overridden.
 */
package com.solbeno.oenoflow.generated.fragments.notifications

import androidx.fragment.app.FragmentActivity

import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager

abstract class NotificationsListItemsManagerGen(activity: FragmentActivity) : EMBaseItemsManager(activity) {
    override fun subscribe() {}
    override fun unsubscribe() {}
    override fun fetchData() {}
}
