/*
 * Base for the optimization tab's items manager: subscribe, unsubscribe and fetchData have empty
 * bodies and do nothing unless a subclass overrides them.
 */
package com.solbeno.oenoflow.generated.fragments.dashboard.machine.optimization

import androidx.fragment.app.FragmentActivity

import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager

abstract class MachineOptimizationTabItemsManagerGen(activity: FragmentActivity) : EMBaseItemsManager(activity) {
    override fun subscribe() {
    }

    override fun unsubscribe() {
    }

    override fun fetchData() {
    }
}
