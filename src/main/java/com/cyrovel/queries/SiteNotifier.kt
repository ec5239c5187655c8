package com.cyrovel.queries

import java.util.HashMap

/**
 * Forwards site changes to every registered [SessionQuery.AppSessionQuery].
 */
internal object SiteNotifier : (String?, String) -> Unit {

    /**
     * A null site is forwarded unchanged to subscribers, together with its hash, so clearing
     * propagates like any change.
     */
    override fun invoke(
        value: String?,
        valueHash: String
    ) {
        // Iterate over a snapshot of the index.
        val sharedQueryIndexClone = HashMap(SessionQuerySingletonIndex.sharedQueries)

        for (entry in sharedQueryIndexClone.entries) {
            // Other entry types are skipped, and a null site subject is passed over.
            val query = entry.value as? SessionQuery.AppSessionQuery<*> ?: continue
            query.site?.notifySubscribers(
                result = value,
                resultHash = valueHash
            )
        }
    }
}
