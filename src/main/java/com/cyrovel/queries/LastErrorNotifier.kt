package com.cyrovel.queries

import com.welsarix.errors.EMJSError
import java.util.HashMap

/**
 * Forwards last-error changes to every registered [SessionQuery.AppSessionQuery].
 */
internal object LastErrorNotifier : (EMJSError, String) -> Unit {

    /**
     * Each registered query receives the same error and hash; no ordering among queries is
     * guaranteed, since the snapshot is a HashMap.
     */
    override fun invoke(
        value: EMJSError,
        valueHash: String
    ) {
        // Iterate over a snapshot of the index.
        val sharedQueryIndexClone = HashMap(SessionQuerySingletonIndex.sharedQueries)

        for (entry in sharedQueryIndexClone.entries) {
            // Only AppSessionQuery entries carry a lastError subject; other entries and null
            // subjects are skipped silently.
            val query = entry.value as? SessionQuery.AppSessionQuery<*> ?: continue
            query.lastError?.notifySubscribers(
                result = value,
                resultHash = valueHash
            )
        }
    }
}
