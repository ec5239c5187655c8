package com.cyrovel.queries

// Forwards the value to every shared AppSiteQuery, iterating over a copy of the index.
internal object NotifyIsLoading:(Boolean, String) -> Unit {
    override fun invoke(isLoading: Boolean, valueHash: String) {
        // The copy lets subscribers change the index while being notified.
        HashMap(SiteQuerySingletonIndex.sharedQueries).forEach(fun(key, query) {
            // Non-app queries are skipped; return only exits this entry's anonymous function.
            if (query !is SiteQuery.AppSiteQuery<*>) {
                return
            }
            query.isLoading?.notifySubscribers(isLoading, valueHash)
        })
    }
}
