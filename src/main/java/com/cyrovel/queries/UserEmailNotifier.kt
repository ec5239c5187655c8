package com.cyrovel.queries

import java.util.HashMap

/**
 * Forwards user-email changes to every registered [SessionQuery.AppSessionQuery].
 */
internal object UserEmailNotifier : (String?, String) -> Unit {

    /**
     * A null email is forwarded unchanged to each subscriber together with its hash, so clearing
     * propagates too.
     */
    override fun invoke(
        value: String?,
        valueHash: String
    ) {
        // Iterate over a snapshot of the index.
        val sharedQueryIndexClone = HashMap(SessionQuerySingletonIndex.sharedQueries)

        for (entry in sharedQueryIndexClone.entries) {
            // Non-AppSessionQuery entries are skipped, and a null userEmail subject is passed over
            // without error.
            val query = entry.value as? SessionQuery.AppSessionQuery<*> ?: continue
            query.userEmail?.notifySubscribers(
                result = value,
                resultHash = valueHash
            )
        }
    }
}
