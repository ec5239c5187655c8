/*
 * Gives the tab items manager, built on a FragmentActivity, empty subscribe, unsubscribe and
 * fetchData methods, so these calls do nothing unless a subclass overrides them.
 */
package com.solbeno.oenoflow.generated.fragments.dashboard.machine.maintenance

import androidx.fragment.app.FragmentActivity

import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager

abstract class MachineMaintenanceTabItemsManagerGen(activity: FragmentActivity) : EMBaseItemsManager(activity) {
  override fun subscribe() {
  }
  override fun unsubscribe() {
  }
  override fun fetchData() {
  }
}
