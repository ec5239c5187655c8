/*
 * Callback for when OAuth2Authenticator cannot obtain a usable access token.
 */
package com.fenlavo.emobakotlin.services.api.auth

interface RefreshTokenInvalidHandler {
    fun onRefreshTokenInvalid()
}
