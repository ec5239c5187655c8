/*
 * Sets up the company list screen on top of the shared list fragment. It picks the layout and list
 * settings, then in onCreate creates a CompanyListItemsManager with this fragment as its refresh
 * delegate. Swipe-to-refresh is turned off once the view exists.
 */
package com.solbeno.oenoflow.generated.fragments.company

import android.os.Bundle
import android.view.View

import com.fenlavo.emobakotlin.fragments.base.EMListControllerFragment
import com.fenlavo.emobakotlin.fragments.base.managers.RefreshableDelegate
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.base.POBaseListFragment
import com.solbeno.oenoflow.fragments.company.CompanyListItemsManager

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator

/**
 * Base class for CompanyListFragment
 */
open class CompanyListFragmentGen : POBaseListFragment() {

	override var layout: Int = R.layout.fragment_companylist

	override val listConfig: EMListControllerFragment.ListConfig =
		EMListControllerFragment.ListConfig(true, false, 0, 1, SlideInUpAnimator())

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// activity!! throws if no activity is attached; onCreate runs after attach, so one is
		// present here.
		itemsManager = CompanyListItemsManager(activity!!)
		itemsManager?.refreshDelegate = this as RefreshableDelegate
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// This call comes after super.onViewCreated.
		setSwipeRefreshEnabled(false)
	}

}
