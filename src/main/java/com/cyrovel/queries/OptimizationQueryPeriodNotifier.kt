/*
 * Delivers a period value and its hash to the period subscribers of every shared
 * AppOptimizationQuery. A HashMap snapshot lets the shared map change while notifying, and other
 * query types are skipped.
 */
package com.cyrovel.queries

internal object OptimizationQueryPeriodNotifier: (String, String) -> Unit {
    override fun invoke(value: String, valueHash: String) {
        for ((_, query) in HashMap(OptimizationQuerySingletonIndex.sharedQueries)) {
            val q = query as? OptimizationQuery.AppOptimizationQuery<*> ?: continue
            // A null period property skips that query.
            q.period?.notifySubscribers(value, valueHash)
        }
    }
}
