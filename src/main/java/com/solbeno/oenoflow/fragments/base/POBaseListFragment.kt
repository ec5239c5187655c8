/*
 * Base list fragment on EMListControllerFragment that centres the empty view and refreshes it
 * through setupEmptyViewHandling. It follows the same subscription cycle as POBaseFragment: it
 * subscribes on resume and on return, and unsubscribes on pause and when another fragment is
 * pushed.
 */
package com.solbeno.oenoflow.fragments.base

import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.fenlavo.emobakotlin.fragments.base.EMListControllerFragment
import com.welsarix.invocations.observables.EMAppObservable
import com.solbeno.oenoflow.fragments.base.itemmanagers.POBaseListFragmentView
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

open class POBaseListFragment : EMListControllerFragment(), POBaseFragmentObservableManager, POBaseListFragmentView {

	override val emptyViewPosition: Position
		get() = Position.Center

	override fun updateEmptyView() {
		setupEmptyViewHandling()
	}

	/**
	 * Returns a fresh empty list on each read. Subclasses override it so that
	 * unsubscribeObservables has something to release.
	 */
	override val observables: List<EMAppObservable<*, EMBaseFragment>> get() = ArrayList()

	/** Retrieve the back button text */
	override val backText: String get() = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonBack)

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
