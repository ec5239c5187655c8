package com.fenlavo.emobakotlin.models.cache

import java.util.Date

/**
 * Cache web service response
 */
class WSCacheResponse(var json: String, var lastFetchDate: Date)
