/*
 * Shows the machine status tab as a list whose content a MachineStatusTabItemsManager supplies.
 * onCreate builds the manager and makes this fragment its refresh delegate. Every time the tab
 * becomes visible, the action bar is set up, after which the manager subscribes and fetches data
 * in that order.
 */
package com.solbeno.oenoflow.generated.fragments.dashboard.machine.status

import android.os.Bundle
import android.view.View

import com.fenlavo.emobakotlin.fragments.base.EMListControllerFragment
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.base.POBaseTabListFragment
import com.solbeno.oenoflow.fragments.dashboard.machine.status.MachineStatusTabItemsManager

import jp.wasabeef.recyclerview.animators.FadeInAnimator

open class MachineStatusTabFragmentGen : POBaseTabListFragment() {

    override var layout = R.layout.fragment_machinestatustab
        
    /**
     * New rows fade in through the FadeInAnimator given as the last argument.
     */
    override val listConfig = EMListControllerFragment.ListConfig(true, false, 0, 1, FadeInAnimator())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        itemsManager = MachineStatusTabItemsManager(activity!!)
        // Makes this fragment the refresh delegate immediately after the manager is created.
        itemsManager?.refreshDelegate = this        
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Swipe-to-refresh stays off for this tab.
        setSwipeRefreshEnabled(false)
    }

    override fun becameVisible() {

        setupActionBar()
        
        // Subscription comes first, then the data request.
        itemsManager?.subscribe()
        itemsManager?.fetchData()
    }

    override fun becameHidden() {
    }
}
