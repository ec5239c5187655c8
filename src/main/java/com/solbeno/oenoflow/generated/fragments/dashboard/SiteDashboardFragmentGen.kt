/*
 * Sets up the site dashboard on top of the shared list fragment. It picks the layout and list
 * settings, then in onCreate creates a SiteDashboardItemsManager with this fragment as its refresh
 * delegate. Swipe-to-refresh is turned off after the view is created.
 */
package com.solbeno.oenoflow.generated.fragments.dashboard

import android.os.Bundle
import android.view.View

import com.fenlavo.emobakotlin.fragments.base.EMListControllerFragment
import com.fenlavo.emobakotlin.fragments.base.managers.RefreshableDelegate
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.base.POBaseListFragment
import com.solbeno.oenoflow.fragments.dashboard.SiteDashboardItemsManager

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator

/**
 * Base class for SiteDashboardFragment
 */
open class SiteDashboardFragmentGen : POBaseListFragment() {

	override var layout: Int = R.layout.fragment_sitedashboard

	override val listConfig: EMListControllerFragment.ListConfig =
		EMListControllerFragment.ListConfig(true, false, 0, 1, SlideInUpAnimator())

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		itemsManager = SiteDashboardItemsManager(activity!!)
		// The cast throws ClassCastException at runtime unless the class hierarchy implements
		// RefreshableDelegate.
		itemsManager?.refreshDelegate = this as RefreshableDelegate
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setSwipeRefreshEnabled(false)
	}

}
