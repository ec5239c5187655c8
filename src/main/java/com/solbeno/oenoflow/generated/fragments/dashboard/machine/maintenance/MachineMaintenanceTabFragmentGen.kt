/*
 * Sets up the machine maintenance tab as a list screen backed by a
 * MachineMaintenanceTabItemsManager. The fragment creates that manager in onCreate and registers
 * itself as the manager's refresh delegate. Each time the tab becomes visible, it sets up the
 * action bar, then subscribes the manager and asks it for data.
 */
package com.solbeno.oenoflow.generated.fragments.dashboard.machine.maintenance

import android.os.Bundle
import android.view.View

import com.fenlavo.emobakotlin.fragments.base.EMListControllerFragment
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.base.POBaseTabListFragment
import com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.MachineMaintenanceTabItemsManager

import jp.wasabeef.recyclerview.animators.FadeInAnimator

open class MachineMaintenanceTabFragmentGen : POBaseTabListFragment() {

    // -------------------------
    // Layout
    // -------------------------
    override var layout = R.layout.fragment_machinemaintenancetab
    override val listConfig = EMListControllerFragment.ListConfig(true, dividerHeight = 1, itemAnimator = FadeInAnimator())

    // -------------------------
    // Init
    // -------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // activity!! throws if the fragment has no activity attached. Creating the manager here
        // gives becameVisible one to use, and its ?. calls are skipped if it is null.
        itemsManager = MachineMaintenanceTabItemsManager(activity!!)
        itemsManager?.refreshDelegate = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setSwipeRefreshEnabled(false)
    }

    // -------------------------
    // Becoming visible / hidden
    // -------------------------
    override fun becameVisible() {
        setupActionBar()

        // The manager subscribes before it fetches, and both run again on every visibility change.
        itemsManager?.subscribe()
        itemsManager?.fetchData()
    }

    override fun becameHidden() {
    }


}
