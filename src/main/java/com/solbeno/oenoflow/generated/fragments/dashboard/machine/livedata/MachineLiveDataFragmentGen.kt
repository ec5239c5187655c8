/*
 * Sets up the machine live data list on top of the shared list fragment. onCreate creates a
 * MachineLiveDataItemsManager with this fragment as its refresh delegate. Swipe-to-refresh is
 * turned off once the view exists.
 */
package com.solbeno.oenoflow.generated.fragments.dashboard.machine.livedata

import android.os.Bundle
import android.view.View

import com.fenlavo.emobakotlin.fragments.base.EMListControllerFragment
import com.fenlavo.emobakotlin.fragments.base.managers.RefreshableDelegate
import com.solbeno.oenoflow.fragments.base.POBaseListFragment
import com.solbeno.oenoflow.fragments.dashboard.machine.livedata.MachineLiveDataItemsManager

/**
 * Base class for MachineLiveDataFragment
 */
open class MachineLiveDataFragmentGen : POBaseListFragment() {

	/**
	 * These settings match the company and dashboard lists except the last argument: null in place
	 * of a SlideInUpAnimator.
	 */
	override val listConfig: EMListControllerFragment.ListConfig =
		EMListControllerFragment.ListConfig(true, false, 0, 1, null)

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		itemsManager = MachineLiveDataItemsManager(activity!!)
		itemsManager?.refreshDelegate = this as RefreshableDelegate
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setSwipeRefreshEnabled(false)
	}
}
