package com.cyrovel.queries

import java.util.HashMap

/**
 * Forwards Pall-user-state changes to every registered [SessionQuery.AppSessionQuery].
 */
internal object PallUserNotifier : (Boolean, String) -> Unit {

    /**
     * Receives the flag with its hash and forwards both unchanged to every registered query's
     * isPallUser subject.
     */
    override fun invoke(
        value: Boolean,
        valueHash: String
    ) {
        // Iterate over a snapshot of the index.
        val sharedQueryIndexClone = HashMap(SessionQuerySingletonIndex.sharedQueries)

        for (entry in sharedQueryIndexClone.entries) {
            // Other entry types are skipped; queries whose isPallUser subject is null receive no
            // update.
            val query = entry.value as? SessionQuery.AppSessionQuery<*> ?: continue
            query.isPallUser?.notifySubscribers(
                result = value,
                resultHash = valueHash
            )
        }
    }
}
