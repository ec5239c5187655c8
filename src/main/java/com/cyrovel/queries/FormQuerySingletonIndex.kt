/*
 * A process-wide map from listener class name to shared query objects.
 */
package com.cyrovel.queries

import java.util.HashMap

class FormQuerySingletonIndex {
    companion object {
        var sharedQueries : HashMap<String, Any> = HashMap()
    }
}
