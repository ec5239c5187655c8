/*
 * Forwards a VolumeCost list and its hash to each shared AppOptimizationQuery's volumeCostSeries
 * observable.
 */
package com.cyrovel.queries

import com.cyrovel.VolumeCost

internal object OptimizationQueryRegisterAppObservables6 : Function2<List<VolumeCost>, String, Unit> {
	override fun invoke(value: List<VolumeCost>, valueHash: String) {
		val hashClosure = valueHash
		// Copying first lets the map change mid-loop; non-app queries are ignored.
		OptimizationQuerySingletonIndex.sharedQueries.toMap().forEach {
			(it.value as? OptimizationQuery.AppOptimizationQuery<*>)?.volumeCostSeries?.notifySubscribers(value, hashClosure)
		}
	}
}
