/*
 * Holds one mutable, untyped map of shared queries, keyed by string.
 */
package com.cyrovel.queries

class OptimizationQuerySingletonIndex {
	companion object {
		/**
		 * Read by the app observable broadcasters above.
		 */
		var sharedQueries = hashMapOf<String, Any>()
	}
}
