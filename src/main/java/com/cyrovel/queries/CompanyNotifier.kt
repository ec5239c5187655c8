package com.cyrovel.queries

import java.util.HashMap

/**
 * Forwards company changes to every registered [SessionQuery.AppSessionQuery].
 */
internal object CompanyNotifier : (String?, String) -> Unit {

    /**
     * A null value is forwarded as is, so subscribers must handle a cleared company as well as a
     * changed one.
     */
    override fun invoke(
        value: String?,
        valueHash: String
    ) {
        // Iterate over a snapshot of the index.
        val sharedQueryIndexClone = HashMap(SessionQuerySingletonIndex.sharedQueries)

        for (entry in sharedQueryIndexClone.entries) {
            // Non-AppSessionQuery entries are skipped; a null company subject means that query
            // receives nothing.
            val query = entry.value as? SessionQuery.AppSessionQuery<*> ?: continue
            query.company?.notifySubscribers(
                result = value,
                resultHash = valueHash
            )
        }
    }
}
