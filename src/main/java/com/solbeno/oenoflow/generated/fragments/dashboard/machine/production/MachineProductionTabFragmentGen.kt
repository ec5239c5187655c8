/*
 * Shows the machine production tab as a list backed by a MachineProductionTabItemsManager, which
 * is built in onCreate with this fragment as its refresh delegate. On becoming visible, the
 * fragment sets up the action bar, then the manager subscribes and fetches data.
 */
package com.solbeno.oenoflow.generated.fragments.dashboard.machine.production

import android.os.Bundle
import android.view.View

import com.fenlavo.emobakotlin.fragments.base.EMListControllerFragment
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.base.POBaseTabListFragment
import com.solbeno.oenoflow.fragments.dashboard.machine.production.MachineProductionTabItemsManager

open class MachineProductionTabFragmentGen : POBaseTabListFragment() {

    override var layout = R.layout.fragment_machineproductiontab
        
    /**
     * Passes null instead of an item animator, unlike the optimization and status tabs.
     */
    override val listConfig = EMListControllerFragment.ListConfig(true, false, 0, 1, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        itemsManager = MachineProductionTabItemsManager(activity!!)
        // Registers the fragment for refresh callbacks before the manager is first used.
        itemsManager?.refreshDelegate = this        
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Disables swipe-to-refresh once the base class has set up the view.
        setSwipeRefreshEnabled(false)
    }

    override fun becameVisible() {

        setupActionBar()
        
        // Subscribes, then fetches, each time the tab is shown.
        itemsManager?.subscribe()
        itemsManager?.fetchData()
    }

    override fun becameHidden() {
    }
}
