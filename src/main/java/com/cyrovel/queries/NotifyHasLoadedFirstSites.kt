package com.cyrovel.queries

// Forwards the value to every shared AppSiteQuery, iterating over a copy of the index.
internal object NotifyHasLoadedFirstSites:(Boolean, String) -> Unit {
    override fun invoke(hasLoaded: Boolean, valueHash: String) {
        // The copy lets subscribers change the index while being notified.
        HashMap(SiteQuerySingletonIndex.sharedQueries).forEach(fun(key, query) {
            // Non-app queries are skipped; return only exits this entry's anonymous function.
            if (query !is SiteQuery.AppSiteQuery<*>) {
                return
            }
            query.hasLoadedFirstSites?.notifySubscribers(hasLoaded, valueHash)
        })
    }
}
