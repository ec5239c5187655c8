package com.solbeno.oenoflow.generated.fragments.dashboard

import androidx.fragment.app.FragmentActivity

import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager

/**
 * Abstract SiteDashboardItemsManager
 */
abstract class SiteDashboardItemsManagerGen(activity: FragmentActivity) : EMBaseItemsManager(activity) {
	
	/**
	 * Left empty; a subclass supplies the loading for this screen.
	 */
	override fun fetchData() {
		// fetch data here for this screen
	}

	/**
	 * Subscribe and unsubscribe are meant as a pair; override both together.
	 */
	override fun subscribe() {
		// subscribe to entity change here for the available collections per screen
	}

	override fun unsubscribe() {
		// unsubscribe to entity change here for the available collections per screen
	}
}
