/*
 * Abstract items manager giving the base fetch, subscribe and unsubscribe hooks empty bodies, so
 * subclasses override only those they need.
 */
package com.solbeno.oenoflow.generated.fragments.settings.utilitycosts

import androidx.fragment.app.FragmentActivity
import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager

abstract class LocalUtilityCostsItemsManagerGen(
        activity: FragmentActivity
) : EMBaseItemsManager(activity) {

    override fun fetchData() {
    }
    override fun subscribe() {
    }
    override fun unsubscribe() {
    }
}
