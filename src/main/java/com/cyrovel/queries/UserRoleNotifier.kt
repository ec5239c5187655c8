package com.cyrovel.queries

import com.cyrovel.UserRole
import java.util.HashMap

/**
 * Forwards user-role changes to every registered [SessionQuery.AppSessionQuery].
 */
internal object UserRoleNotifier : (UserRole?, String) -> Unit {

    /**
     * A null role is forwarded unchanged, so subscribers see a cleared role the same way as a new
     * one.
     */
    override fun invoke(
        value: UserRole?,
        valueHash: String
    ) {
        // Iterate over a snapshot of the index.
        val sharedQueryIndexClone = HashMap(SessionQuerySingletonIndex.sharedQueries)

        for (entry in sharedQueryIndexClone.entries) {
            // Entries that are not AppSessionQuery are skipped; a null userRole subject leaves
            // that query without this update.
            val query = entry.value as? SessionQuery.AppSessionQuery<*> ?: continue
            query.userRole?.notifySubscribers(
                result = value,
                resultHash = valueHash
            )
        }
    }
}
