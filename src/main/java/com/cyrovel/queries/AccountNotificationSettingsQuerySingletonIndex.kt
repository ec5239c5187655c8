/*
 * Holds sharedQueries, the mutable map that each observable broadcaster reads from.
 */
package com.cyrovel.queries

class AccountNotificationSettingsQuerySingletonIndex {
    companion object {
        var sharedQueries: HashMap<String, Any> = hashMapOf()
    }
}
