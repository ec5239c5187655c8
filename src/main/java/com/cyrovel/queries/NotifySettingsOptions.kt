package com.cyrovel.queries

import com.cyrovel.SiteSettingsOptions

// Forwards the value to every shared AppSiteQuery, iterating over a copy of the index.
internal object NotifySettingsOptions:(SiteSettingsOptions, String) -> Unit {
    override fun invoke(value: SiteSettingsOptions, valueHash: String) {
        // The copy lets subscribers change the index while being notified.
        HashMap(SiteQuerySingletonIndex.sharedQueries).forEach(fun(key, query) {
            if (query !is SiteQuery.AppSiteQuery<*>) {
                return
            }
            // A query whose settingsOptions is null is skipped silently by the safe call.
            query.settingsOptions?.notifySubscribers(value, valueHash)
        })
    }
}
