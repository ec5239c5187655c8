/*
 * Offers one shared, mutable string-keyed map without needing an instance.
 */
package com.cyrovel.queries

class NotificationQuerySingletonIndex {
    companion object {
        /**
         * A plain HashMap, so it accepts null values and one null key.
         */
        var sharedQueries: HashMap<String, Any?> =
            HashMap<String, Any?>()
    }
}
