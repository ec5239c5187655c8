/*
 * Process-wide registry of shared queries, keyed by string and typed only as Any.
 */
package com.cyrovel.queries

class SiteQuerySingletonIndex {
    companion object {
        var sharedQueries: HashMap<String, Any> = HashMap()
    }
}
