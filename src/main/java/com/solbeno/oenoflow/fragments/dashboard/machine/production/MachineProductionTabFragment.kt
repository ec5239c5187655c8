/*
 * Shows the machine production tab and passes its list work to a MachineProductionTabItemsManager.
 * In onCreate it gives that manager a weak reference back to itself, which is how the manager
 * later calls showVirtualHMIScreen. A refresh request is sent on to the manager's fetchData. The
 * live data screen is pushed only when the manager reports a tap. setupActionBar only logs a
 * screen view.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.production

import android.os.Bundle

import com.fenlavo.emobakotlin.delegates.RefreshableListener
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.solbeno.oenoflow.comms.services.firebase.analytics.FirebaseService
import com.solbeno.oenoflow.fragments.dashboard.machine.livedata.MachineLiveDataFragment
import com.solbeno.oenoflow.generated.fragments.dashboard.machine.production.MachineProductionTabFragmentGen
import com.cyrovel.apimodels.Alert

import java.lang.ref.WeakReference

/**
 * The fragment which displays the machine production tab
 */
class MachineProductionTabFragment : MachineProductionTabFragmentGen(), MachineProductionTabFragmentView,
    RefreshableListener {
    //region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        // The delegate set below is what the manager's fragmentView getter reads back to reach
        // this fragment's view callbacks. It is held weakly, so the manager does not keep the
        // fragment alive.
        super.onCreate(savedInstanceState)
        (itemsManager as MachineProductionTabItemsManager).listFragmentDelegate = WeakReference(this)
    }

    //endregion

    //region RefreshableListener

    override fun onRefresh() {
        // Nothing happens when itemsManager is null.
        itemsManager?.fetchData()
    }

    //endregion

    //region MachineProductionTabFragmentView

    override fun alertTapped(alert: Alert) {
        //noop
    }

    override fun setupActionBar() {
        // This only records the screen in analytics. No action bar content is set here.
        FirebaseService.logScreen("ProductionDetailsViewController")
    }

    //endregion

    //region Events

    override fun showVirtualHMIScreen() {
        // A tap is ignored when the fragment has no host activity.
        activity?.let { EMFragManager.get(it).addFragment(MachineLiveDataFragment.getInstance()) }
    }

    //endregion


    override fun becameHidden() {
        super.becameHidden()
    }
}
