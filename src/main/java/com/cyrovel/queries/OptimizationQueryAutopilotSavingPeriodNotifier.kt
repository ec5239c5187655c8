/*
 * Sends one value and its hash to the autopilotSavingPeriod subscribers of every shared
 * AppOptimizationQuery. It iterates a HashMap copy, so the shared map can change mid-loop.
 */
package com.cyrovel.queries

internal object OptimizationQueryAutopilotSavingPeriodNotifier: (String, String) -> Unit {
    override fun invoke(value: String, valueHash: String) {
        for ((_, query) in HashMap(OptimizationQuerySingletonIndex.sharedQueries)) {
            val q = query as? OptimizationQuery.AppOptimizationQuery<*> ?: continue
            q.autopilotSavingPeriod?.notifySubscribers(value, valueHash)
        }
    }
}
