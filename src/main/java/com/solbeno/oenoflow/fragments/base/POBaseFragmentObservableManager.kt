/*
 * Shared contract for releasing a fragment's observables. The default unsubscribe casts this to
 * EMBaseFragment, so it throws when it runs on an implementer that is not one.
 */
package com.solbeno.oenoflow.fragments.base

import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.welsarix.invocations.observables.EMAppObservable

interface POBaseFragmentObservableManager {

	val observables: List<EMAppObservable<*, EMBaseFragment>>

	fun unsubscribeObservables() {
		observables.forEach {
			it.unsubscribe(this as EMBaseFragment)
		}
	}

	fun subscribeObservables()
}
