/*
 * Holds the static, mutable query registry that the notifier objects copy and scan.
 */
package com.cyrovel.queries

class MachineQuerySingletonIndex {
    companion object {
        var sharedQueries = hashMapOf<String, Any?>()
    }
}
