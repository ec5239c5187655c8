/*
 * Shows the machine optimization tab as a list screen whose rows come from a
 * MachineOptimizationTabItemsManager. The manager is created in onCreate and given this fragment
 * as its refresh delegate. Each time the tab becomes visible, the action bar is set up and the
 * manager then subscribes and fetches data.
 */
package com.solbeno.oenoflow.generated.fragments.dashboard.machine.optimization

import android.os.Bundle
import android.view.View

import com.fenlavo.emobakotlin.fragments.base.EMListControllerFragment
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.base.POBaseTabListFragment
import com.solbeno.oenoflow.fragments.dashboard.machine.optimization.MachineOptimizationTabItemsManager

import jp.wasabeef.recyclerview.animators.FadeInAnimator

open class MachineOptimizationTabFragmentGen : POBaseTabListFragment() {

    override var layout = R.layout.fragment_machineoptimizationtab
        
    /**
     * The last argument fades newly added list rows in.
     */
    override val listConfig = EMListControllerFragment.ListConfig(true, false, 0, 1, FadeInAnimator())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        itemsManager = MachineOptimizationTabItemsManager(activity!!)
        // The fragment is registered as the refresh delegate right after the manager is built,
        // before any subscribe or fetch.
        itemsManager?.refreshDelegate = this        
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Swipe-to-refresh is turned off after the base view setup has run.
        setSwipeRefreshEnabled(false)
    }

    override fun becameVisible() {
        super.becameVisible()

        setupActionBar()
        
        // Subscribe runs before fetchData on every visibility change.
        itemsManager?.subscribe()
        itemsManager?.fetchData()
    }

    override fun becameHidden() {
        super.becameHidden()
    }
}
