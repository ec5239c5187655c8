/*
 * Configures the maintenance data detail list screen with its layout, one-unit dividers and
 * slide-up row animation. It creates a MaintenanceDataDetailListItemsManager in onCreate and
 * points it back at this fragment as refresh delegate.
 */
package com.solbeno.oenoflow.generated.fragments.dashboard.machine.maintenance.datadetail

import android.os.Bundle
import android.view.View

import com.fenlavo.emobakotlin.fragments.base.EMListControllerFragment
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.base.POBaseListFragment
import com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.datadetail.MaintenanceDataDetailListItemsManager

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator

open class MaintenanceDataDetailListFragmentGen : POBaseListFragment() {

    // -------------------------
    // Layout
    // -------------------------
    override var layout = R.layout.fragment_maintenancedatadetaillist
    override val listConfig = EMListControllerFragment.ListConfig(true, dividerHeight = 1, itemAnimator = SlideInUpAnimator())

    // -------------------------
    // Init
    // -------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ?. calls tolerate a null manager, but activity!! throws if the fragment has no
        // activity.
        itemsManager = MaintenanceDataDetailListItemsManager(activity!!)
        itemsManager?.refreshDelegate = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-to-refresh is switched off only after the base view setup in super.onViewCreated
        // has run.
        setSwipeRefreshEnabled(false)
    }
}
