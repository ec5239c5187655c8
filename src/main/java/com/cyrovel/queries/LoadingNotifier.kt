package com.cyrovel.queries

import java.util.HashMap

/**
 * Forwards loading-state changes to every registered [SessionQuery.AppSessionQuery].
 */
internal object LoadingNotifier : (Boolean, String) -> Unit {

    /**
     * Called with the new value and its hash; the same pair is pushed to each query's loading
     * subject, so every registered query sees one update.
     */
    override fun invoke(
        value: Boolean,
        valueHash: String
    ) {
        // Iterate over a snapshot of the index.
        val sharedQueryIndexClone = HashMap(SessionQuerySingletonIndex.sharedQueries)

        for (entry in sharedQueryIndexClone.entries) {
            // Entries of any other type are skipped, and queries whose subject is null are passed
            // over.
            val query = entry.value as? SessionQuery.AppSessionQuery<*> ?: continue
            query.isLoading?.notifySubscribers(
                result = value,
                resultHash = valueHash
            )
        }
    }
}
