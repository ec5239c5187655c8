/*
 * Sends one value and its hash to the operatingCostPeriod subscribers of each shared
 * AppOptimizationQuery. Other query types are skipped, and iterating a copy lets the shared map
 * change.
 */
package com.cyrovel.queries

internal object OptimizationQueryOperatingCostPeriodNotifier: (String, String) -> Unit {
    override fun invoke(value: String, valueHash: String) {
        for ((_, query) in HashMap(OptimizationQuerySingletonIndex.sharedQueries)) {
            val q = query as? OptimizationQuery.AppOptimizationQuery<*> ?: continue
            q.operatingCostPeriod?.notifySubscribers(value, valueHash)
        }
    }
}
