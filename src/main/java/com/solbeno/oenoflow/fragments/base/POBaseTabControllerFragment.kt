/*
 * Abstract base tab controller on EMTabControllerFragment with the same subscription cycle as the
 * other base fragments. It subscribes on resume or return and unsubscribes on pause or push.
 */
package com.solbeno.oenoflow.fragments.base

import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.fenlavo.emobakotlin.fragments.base.EMTabControllerFragment
import com.welsarix.invocations.observables.EMAppObservable

abstract class POBaseTabControllerFragment : EMTabControllerFragment(), POBaseFragmentObservableManager {

	/**
	 * Returns a new empty list per read; subclasses must override it for unsubscribe to release
	 * anything.
	 */
	override val observables: List<EMAppObservable<*, EMBaseFragment>> get() = ArrayList()

	override fun didReturnToFragment() {
		subscribeObservables()
	}

	override fun isPushingToFragment() {
		unsubscribeObservables()
	}

	override fun onPause() {
		unsubscribeObservables()
		super.onPause()
	}

	override fun onResume() {
		super.onResume()
		subscribeObservables()
	}

	override fun subscribeObservables() {}
}
