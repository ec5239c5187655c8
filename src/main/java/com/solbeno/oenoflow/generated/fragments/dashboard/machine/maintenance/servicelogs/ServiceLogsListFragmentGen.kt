/*
 * Configures the service logs list screen with its layout, one-unit dividers and slide-up row
 * animation. It also makes a ServiceLogsListItemsManager in onCreate, with this fragment as its
 * refresh delegate.
 */
package com.solbeno.oenoflow.generated.fragments.dashboard.machine.maintenance.servicelogs

import android.os.Bundle
import android.view.View

import com.fenlavo.emobakotlin.fragments.base.EMListControllerFragment
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.base.POBaseListFragment
import com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.servicelogs.ServiceLogsListItemsManager

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator

open class ServiceLogsListFragmentGen : POBaseListFragment() {

    // -------------------------
    // Layout
    // -------------------------
    override var layout = R.layout.fragment_servicelogslist
    override val listConfig = EMListControllerFragment.ListConfig(true, dividerHeight = 1, itemAnimator = SlideInUpAnimator())

    // -------------------------
    // Init
    // -------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // activity!! throws if no activity is attached, and later ?. calls on itemsManager are
        // skipped if it stays null.
        itemsManager = ServiceLogsListItemsManager(activity!!)
        itemsManager?.refreshDelegate = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Turns off pull-to-refresh after the base class has set up the view.
        setSwipeRefreshEnabled(false)
    }
}
