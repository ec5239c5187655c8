/*
 * Leaves subscribe, unsubscribe and fetchData of the user manuals items manager empty, so they do
 * nothing unless a subclass overrides them.
 */
package com.solbeno.oenoflow.generated.fragments.dashboard.machine.maintenance.manuals

import androidx.fragment.app.FragmentActivity

import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager

abstract class UserManualsItemsManagerGen(activity: FragmentActivity) : EMBaseItemsManager(activity) {
  override fun subscribe() {
  }
  override fun unsubscribe() {
  }
  override fun fetchData() {
  }
}
