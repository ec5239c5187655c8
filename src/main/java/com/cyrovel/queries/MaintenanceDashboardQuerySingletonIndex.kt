/*
 * Keeps one process-wide map of string keys to nullable values.
 */
package com.cyrovel.queries

class MaintenanceDashboardQuerySingletonIndex {
    companion object {
        /**
         * Reassignable var: references captured earlier keep pointing at the replaced map.
         */
        var sharedQueries: HashMap<String, Any?> =
            HashMap<String, Any?>()
    }
}
