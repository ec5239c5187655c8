/*
 * Supplies machine optimization tab items through the generated base class. It overrides
 * fetchData, subscribe and unsubscribe with empty bodies, so these calls do nothing here.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.optimization

import androidx.fragment.app.FragmentActivity
import com.solbeno.oenoflow.generated.fragments.dashboard.machine.optimization.MachineOptimizationTabItemsManagerGen

class MachineOptimizationTabItemsManager(activity: FragmentActivity) : MachineOptimizationTabItemsManagerGen(activity) {

    override fun fetchData() {}

    override fun subscribe() {}

    override fun unsubscribe() {}

}
