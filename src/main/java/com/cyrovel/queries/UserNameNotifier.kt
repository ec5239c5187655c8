package com.cyrovel.queries

import java.util.HashMap

/**
 * Forwards user-name changes to every registered [SessionQuery.AppSessionQuery].
 */
internal object UserNameNotifier : (String?, String) -> Unit {

    /**
     * A null name is forwarded unchanged to each subscriber together with its hash, so clearing
     * propagates too.
     */
    override fun invoke(
        value: String?,
        valueHash: String
    ) {
        // Iterate over a snapshot of the index.
        val sharedQueryIndexClone = HashMap(SessionQuerySingletonIndex.sharedQueries)

        for (entry in sharedQueryIndexClone.entries) {
            // Non-AppSessionQuery entries are skipped, and a null userName subject is passed over
            // without error.
            val query = entry.value as? SessionQuery.AppSessionQuery<*> ?: continue
            query.userName?.notifySubscribers(
                result = value,
                resultHash = valueHash
            )
        }
    }
}
