/*
 * Provides no-op subscribe, unsubscribe and fetchData for the service logs items manager; a
 * subclass must override them for these calls to do anything.
 */
package com.solbeno.oenoflow.generated.fragments.dashboard.machine.maintenance.servicelogs

import androidx.fragment.app.FragmentActivity

import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager

abstract class ServiceLogsListItemsManagerGen(activity: FragmentActivity) : EMBaseItemsManager(activity) {
  override fun subscribe() {
  }
  override fun unsubscribe() {
  }
  override fun fetchData() {
  }
}
