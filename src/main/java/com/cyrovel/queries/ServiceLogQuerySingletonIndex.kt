/*
 * Holds a separate, mutable, untyped map of shared service-log queries keyed by string.
 */
package com.cyrovel.queries

class ServiceLogQuerySingletonIndex {
	companion object {
		var sharedQueries = hashMapOf<String, Any>()
	}
}
