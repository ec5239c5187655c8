/*
 * Holds web-service settings and picks out of a parsed Swagger document only the paths named in
 * routes.
 */
package com.fenlavo.emobakotlin.config.models

import com.fenlavo.generator.swagger.PathCustom
import com.fenlavo.generator.swagger.SwaggerCustom

class EMWebserviceConfig(
        val swaggerUrl: String,
        val routes:List<String>,
        val authorizationKey: String,
        val authorizationValueKey: String,
        val refreshRoute: String,
        val retryEnabled: String,
        val retryRoutes:List<String>,
        var apiConstants: EMWSConstantsModel? = null,
        var authApiConstants: EMWSConstantsModel? = null
) {
    /**
     * Keeps only entries whose exact path key appears in routes. A route with no matching Swagger
     * path is silently dropped. The result keeps the Swagger map's order.
     */
    fun getRoutesFromSwagger(swagger: SwaggerCustom): Map<String, PathCustom> {
        return swagger.paths
                .filter { routes.contains(it.key) }
                .map { Pair(it.key, it.value) }.toMap()
    }
}
