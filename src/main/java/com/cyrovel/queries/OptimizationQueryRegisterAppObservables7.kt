/*
 * Forwards a VolumeCost list and its hash to each shared AppOptimizationQuery's
 * siteVolumeCostSeries, the per-site counterpart of volumeCostSeries.
 */
package com.cyrovel.queries

import com.cyrovel.VolumeCost

internal object OptimizationQueryRegisterAppObservables7 : Function2<List<VolumeCost>, String, Unit> {
	override fun invoke(value: List<VolumeCost>, valueHash: String) {
		val hashClosure = valueHash
		// Iterates a snapshot; entries that fail the cast are skipped.
		OptimizationQuerySingletonIndex.sharedQueries.toMap().forEach {
			(it.value as? OptimizationQuery.AppOptimizationQuery<*>)?.siteVolumeCostSeries?.notifySubscribers(value, hashClosure)
		}
	}
}
