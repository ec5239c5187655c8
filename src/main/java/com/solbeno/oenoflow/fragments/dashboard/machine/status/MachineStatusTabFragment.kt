/*
 * Shows a machine's status tab. It registers itself with its items manager as a weak delegate, so
 * taps on the manager's cells can call back into it. A pull to refresh asks the manager to fetch
 * again, and a call to showVirtualHMIScreen opens the live-data screen.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.status

import android.os.Bundle
import android.view.View
import com.fenlavo.emobakotlin.delegates.RefreshableListener
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.solbeno.oenoflow.fragments.dashboard.machine.livedata.MachineLiveDataFragment
import com.solbeno.oenoflow.generated.fragments.dashboard.machine.status.MachineStatusTabFragmentGen
import com.cyrovel.apimodels.Alert
import java.lang.ref.WeakReference

class MachineStatusTabFragment : MachineStatusTabFragmentGen(), MachineStatusTabFragmentView, RefreshableListener {

    /**
     * After the base onCreate, this hands the manager a weak reference to the fragment, which the
     * manager needs for tap callbacks; the cast fails unless itemsManager is a
     * MachineStatusTabItemsManager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (itemsManager as MachineStatusTabItemsManager).listFragmentDelegate = WeakReference(this)
    }
    
    override fun onRefresh() {
        itemsManager?.fetchData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    // <editor-fold desc="MachineStatusTabFragmentView" defaultstate="collapsed">
    override fun alertTapped(alert: Alert) {
    }
    
    override fun showVirtualHMIScreen() {
        // When the fragment is detached, activity is null and nothing opens.
        activity?.let{EMFragManager.get(it).addFragment(MachineLiveDataFragment.getInstance())}
    }
    // </editor-fold>
    
    override fun becameHidden() {
        super.becameHidden()
    }
    
    override fun setupActionBar() {}
}
