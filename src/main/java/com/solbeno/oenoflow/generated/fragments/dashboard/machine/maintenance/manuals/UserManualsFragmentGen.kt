/*
 * Configures the user manuals list screen with its layout, one-unit dividers and slide-up row
 * animation. It creates a UserManualsItemsManager in onCreate, with this fragment as the manager's
 * refresh delegate.
 */
package com.solbeno.oenoflow.generated.fragments.dashboard.machine.maintenance.manuals

import android.os.Bundle
import android.view.View

import com.fenlavo.emobakotlin.fragments.base.EMListControllerFragment
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.base.POBaseListFragment
import com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.manuals.UserManualsItemsManager

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator

open class UserManualsFragmentGen : POBaseListFragment() {

    // -------------------------
    // Layout
    // -------------------------
    override var layout = R.layout.fragment_user_manuals
    override val listConfig = EMListControllerFragment.ListConfig(true, dividerHeight = 1, itemAnimator = SlideInUpAnimator())

    // -------------------------
    // Init
    // -------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        itemsManager = UserManualsItemsManager(activity!!)
        // The delegate is set right after creation so the manager can report refreshes back to
        // this fragment.
        itemsManager?.refreshDelegate = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-to-refresh is turned off after super.onViewCreated has built the base view.
        setSwipeRefreshEnabled(false)
    }
}
