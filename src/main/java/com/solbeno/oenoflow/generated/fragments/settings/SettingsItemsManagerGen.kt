/*
 * Abstract settings items manager whose subscribe, unsubscribe and fetchData do nothing, so
 * subclasses inherit no subscriptions or loading.
 */
package com.solbeno.oenoflow.generated.fragments.settings

import androidx.fragment.app.FragmentActivity
import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager

abstract class SettingsItemsManagerGen(activity: FragmentActivity)  : EMBaseItemsManager(activity) {

    override fun subscribe() {
    }

    override fun unsubscribe() {
    }

    override fun fetchData() {
    }

}
