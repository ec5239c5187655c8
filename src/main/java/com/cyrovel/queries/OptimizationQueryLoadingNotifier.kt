/*
 * Sends a loading flag and its hash to the isLoading subscribers of every shared
 * AppOptimizationQuery. It loops over a HashMap copy, so the shared map can change during
 * delivery.
 */
package com.cyrovel.queries

internal object OptimizationQueryLoadingNotifier: (Boolean, String) -> Unit {
    override fun invoke(isLoadingValue: Boolean, valueHash: String) {
        for ((_, query) in HashMap(OptimizationQuerySingletonIndex.sharedQueries)) {
            val q = query as? OptimizationQuery.AppOptimizationQuery<*> ?: continue
            q.isLoading?.notifySubscribers(isLoadingValue, valueHash)
        }
    }
}
