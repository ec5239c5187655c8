package com.cyrovel.queries

import java.util.HashMap

/**
 * Forwards logged-in-state changes to every registered [SessionQuery.AppSessionQuery].
 */
internal object LoggedInNotifier : (Boolean, String) -> Unit {

    /**
     * Receives the logged-in flag with its hash and forwards both unchanged to each registered
     * query's isLoggedIn subject.
     */
    override fun invoke(
        value: Boolean,
        valueHash: String
    ) {
        // Iterate over a snapshot of the index.
        val sharedQueryIndexClone = HashMap(SessionQuerySingletonIndex.sharedQueries)

        for (entry in sharedQueryIndexClone.entries) {
            // Other entry types are skipped, and queries without an isLoggedIn subject are passed
            // over rather than failing.
            val query = entry.value as? SessionQuery.AppSessionQuery<*> ?: continue
            query.isLoggedIn?.notifySubscribers(
                result = value,
                resultHash = valueHash
            )
        }
    }
}
