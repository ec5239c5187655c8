/*
 * Separate process-wide registry of shared queries, keyed by string and typed as Any.
 */
package com.cyrovel.queries

class UtilityCostQuerySingletonIndex {
    companion object {
        var sharedQueries: HashMap<String, Any> = HashMap()
    }
}
