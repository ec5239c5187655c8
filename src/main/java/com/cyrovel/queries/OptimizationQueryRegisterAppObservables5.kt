/*
 * Forwards a TimeSeriesUnits value and its hash to each shared AppOptimizationQuery's units
 * observable.
 */
package com.cyrovel.queries

import com.cyrovel.TimeSeriesUnits

internal object OptimizationQueryRegisterAppObservables5 : Function2<TimeSeriesUnits, String, Unit> {
	override fun invoke(value: TimeSeriesUnits, valueHash: String) {
		val hashClosure = valueHash
		// Loops over a copy; other entry types and null units are skipped.
		OptimizationQuerySingletonIndex.sharedQueries.toMap().forEach {
			(it.value as? OptimizationQuery.AppOptimizationQuery<*>)?.units?.notifySubscribers(value, hashClosure)
		}
	}
}
