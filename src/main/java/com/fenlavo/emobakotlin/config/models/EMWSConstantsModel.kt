/*
 * Holds web-service settings for four environments: development, local development, staging and
 * production. Each is a WSConstant whose fields have private setters, and its securityProtocol
 * falls back to the HTTPS value of HTTPProtocol when protocol is null.
 */
package com.fenlavo.emobakotlin.config.models

import com.fenlavo.emobakotlin.services.api.HTTPProtocol

class EMWSConstantsModel {
    var development: WSConstant? = null
    var developmentLocal: WSConstant? = null
    var staging: WSConstant? = null
    var production: WSConstant? = null

    inner class WSConstant {
        var clientId: String? = null
            private set
        var clientSecret: String? = null
            private set
        var protocol: String? = null
            private set
        var serviceURL: String? = null
            private set

        val securityProtocol: String get() = protocol ?: HTTPProtocol.HTTPS.value
    }
}
