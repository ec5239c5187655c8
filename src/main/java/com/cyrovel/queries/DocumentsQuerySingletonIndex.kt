/*
 * Holds one process-wide, mutable map of shared query objects keyed by string. The notifiers copy
 * and scan it.
 */
package com.cyrovel.queries

class DocumentsQuerySingletonIndex {
    companion object {
        var sharedQueries = HashMap<String, Any>()
    }
}
