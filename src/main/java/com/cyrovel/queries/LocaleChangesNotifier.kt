package com.cyrovel.queries

import java.util.HashMap

/**
 * Forwards locale-change notifications to every registered [SessionQuery.AppSessionQuery].
 */
internal object LocaleChangesNotifier : (String, String) -> Unit {

    /**
     * The value is the new locale string; it is forwarded unchanged with its hash to every
     * registered query's localeChanges subject.
     */
    override fun invoke(
        value: String,
        valueHash: String
    ) {
        // Iterate over a snapshot of the index.
        val sharedQueryIndexClone = HashMap(SessionQuerySingletonIndex.sharedQueries)

        for (entry in sharedQueryIndexClone.entries) {
            // Non-AppSessionQuery entries are skipped, and a null localeChanges subject means that
            // query gets no update.
            val query = entry.value as? SessionQuery.AppSessionQuery<*> ?: continue
            query.localeChanges?.notifySubscribers(
                result = value,
                resultHash = valueHash
            )
        }
    }
}
