package com.cyrovel.queries

import java.util.HashMap

/**
 * Forwards locale-message bundle changes to every registered [SessionQuery.AppSessionQuery].
 */
internal object LocaleMessagesNotifier : (HashMap<String, String>, String) -> Unit {

    /**
     * The same HashMap instance is handed to every query, so a subscriber that mutates it changes
     * what later queries receive.
     */
    override fun invoke(
        value: HashMap<String, String>,
        valueHash: String
    ) {
        // Iterate over a snapshot of the index.
        val sharedQueryIndexClone = HashMap(SessionQuerySingletonIndex.sharedQueries)

        for (entry in sharedQueryIndexClone.entries) {
            // Entries that are not AppSessionQuery are skipped; a null localeMessages subject is
            // passed over without error.
            val query = entry.value as? SessionQuery.AppSessionQuery<*> ?: continue
            query.localeMessages?.notifySubscribers(
                result = value,
                resultHash = valueHash
            )
        }
    }
}
