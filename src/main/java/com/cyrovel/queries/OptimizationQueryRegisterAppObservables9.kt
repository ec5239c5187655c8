/*
 * Forwards an AutopilotSaving list and its hash to each shared AppOptimizationQuery's
 * siteAutopilotSavingSeries, the per-site savings observable.
 */
package com.cyrovel.queries

import com.cyrovel.AutopilotSaving

internal object OptimizationQueryRegisterAppObservables9 : Function2<List<AutopilotSaving>, String, Unit> {
	override fun invoke(value: List<AutopilotSaving>, valueHash: String) {
		val hashClosure = valueHash
		// Copying first lets the map change mid-loop; non-app queries are ignored.
		OptimizationQuerySingletonIndex.sharedQueries.toMap().forEach {
			(it.value as? OptimizationQuery.AppOptimizationQuery<*>)?.siteAutopilotSavingSeries?.notifySubscribers(value, hashClosure)
		}
	}
}
