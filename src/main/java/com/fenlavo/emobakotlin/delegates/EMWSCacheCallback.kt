/*
 * Stores a response per route URL, reporting success as a Boolean, and returns cached strings.
 */
package com.fenlavo.emobakotlin.delegates

interface EMWSCacheCallback {
    fun cacheRouteResponse(routeUrl:String,response:String):Boolean
    fun getCachedResponseForRoute(response:String):String
}
