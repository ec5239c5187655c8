package com.fenlavo.emobakotlin.services

import android.content.Context
import java.util.Date

/**
 * Web service responses cached in EMDatabase, keyed by url and request body; cacheAge is in
 * seconds.
 */
object EMCachingService {

    /**
     * This reads the whole cached entry. It is true exactly when getWSResponseFromCache would
     * return one.
     */
    fun checkWSResponseCacheValid(context: Context, url: String, params: String, cacheAge: Int): Boolean {
        return getWSResponseFromCache(context, url, params, cacheAge) != null
    }

    fun saveWSResponseToCache(context: Context, url: String, params: String, json: String): Boolean {
        return EMDatabase.get(context).cacheResponseForUrl(url, params, json)
    }

    /**
     * The cached JSON when it was fetched less than cacheAge seconds ago, otherwise null.
     */
    fun getWSResponseFromCache(context: Context, url: String, params: String, cacheAge: Int): String? {
        val cached = EMDatabase.get(context).getCachedResponseForUrl(url, params) ?: return null
        val ageMillis = Date().time - cached.lastFetchDate.time
        // With cacheAge 60, an entry fetched 59.9 s ago is returned and one fetched 60 s ago is
        // not. A cacheAge of 0 or less never hits. 1000L keeps the product a Long, so large ages
        // don't overflow Int.
        return if (ageMillis < cacheAge * 1000L) cached.json else null
    }
}
