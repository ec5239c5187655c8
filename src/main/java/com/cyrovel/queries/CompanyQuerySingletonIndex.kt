/*
 * Process-wide mutable map of shared queries by string key; the forwarders iterate over copies of
 * it.
 */
package com.cyrovel.queries

import java.util.HashMap

class CompanyQuerySingletonIndex
{
    companion object
    {
        var sharedQueries = HashMap<String, Any>()
    }
}
