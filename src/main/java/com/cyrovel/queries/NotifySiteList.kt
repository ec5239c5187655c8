package com.cyrovel.queries

import com.cyrovel.apimodels.Site

// Forwards the value to every shared AppSiteQuery, iterating over a copy of the index.
internal object NotifySiteList:(List<Site>, String) -> Unit {
    override fun invoke(value: List<Site>, valueHash: String) {
        // The copy lets subscribers change the index while being notified.
        HashMap(SiteQuerySingletonIndex.sharedQueries).forEach(fun(key, query) {
            if (query !is SiteQuery.AppSiteQuery<*>) {
                return
            }
            // A query whose siteList is null is skipped silently by the safe call.
            query.siteList?.notifySubscribers(value, valueHash)
        })
    }
}
