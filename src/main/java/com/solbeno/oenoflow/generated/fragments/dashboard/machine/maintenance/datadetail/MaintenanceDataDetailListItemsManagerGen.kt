/*
 * Supplies empty subscribe, unsubscribe and fetchData for the data detail items manager, so each
 * call on it does nothing unless a subclass overrides it.
 */
package com.solbeno.oenoflow.generated.fragments.dashboard.machine.maintenance.datadetail

import androidx.fragment.app.FragmentActivity

import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager

abstract class MaintenanceDataDetailListItemsManagerGen(activity: FragmentActivity) : EMBaseItemsManager(activity) {
  override fun subscribe() {
  }
  override fun unsubscribe() {
  }
  override fun fetchData() {
  }
}
