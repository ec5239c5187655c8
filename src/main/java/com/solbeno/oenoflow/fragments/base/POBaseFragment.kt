/*
 * Base fragment that ties observable subscriptions to visibility. It subscribes on resume and when
 * the user returns to it. It unsubscribes on pause and when another fragment is pushed over it.
 */
package com.solbeno.oenoflow.fragments.base

import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.welsarix.invocations.observables.EMAppObservable
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

open class POBaseFragment : EMBaseFragment(), POBaseFragmentObservableManager {

    /**
     * Returns a new empty list on every read, so the default unsubscribe releases nothing.
     * Subclasses override it to list their own observables.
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

    /**
     * Does nothing here; subclasses subscribe their own observables.
     */
    override fun subscribeObservables() {}
}
