/*
 * Forwards an AutopilotSaving list and its hash to each shared AppOptimizationQuery's
 * autopilotSavingSeries observable.
 */
package com.cyrovel.queries

import com.cyrovel.AutopilotSaving

internal object OptimizationQueryRegisterAppObservables8 : Function2<List<AutopilotSaving>, String, Unit> {
	override fun invoke(value: List<AutopilotSaving>, valueHash: String) {
		val hashClosure = valueHash
		// Iterates a snapshot; a null series or other query type is skipped.
		OptimizationQuerySingletonIndex.sharedQueries.toMap().forEach {
			(it.value as? OptimizationQuery.AppOptimizationQuery<*>)?.autopilotSavingSeries?.notifySubscribers(value, hashClosure)
		}
	}
}
