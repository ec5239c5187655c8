package com.solbeno.oenoflow.fragments.base

import com.fenlavo.emobakotlin.fragments.base.EMTabFragmentInterface
import com.solbeno.oenoflow.fragments.base.itemmanagers.POBaseListFragmentView

/**
 * POBaseTabListFragment class.
 *
 * This is the base class for Oenoflow tab list fragments.
 */
open class POBaseTabListFragment : POBaseListFragment(), EMTabFragmentInterface, POBaseListFragmentView {

	/**
	 * Marks list screens as tabs for the parent's tab-specific handling.
	 */
	override val isTabFragment: Boolean get() = true

	override fun updateEmptyView() {
		setupEmptyViewHandling()
	}

	/** EMTabFragmentInterface interface methods */
    override fun becameVisible() {
	    // A tab becoming visible may not trigger resume, so observers are subscribed here; nothing
	    // unsubscribes on becameHidden.
	    subscribeObservables()
    }

    override  fun becameHidden() {
        // Override if relevant
    }
}
