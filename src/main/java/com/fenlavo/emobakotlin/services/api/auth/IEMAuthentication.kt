package com.fenlavo.emobakotlin.services.api.auth

/**
 * Abstract class for app authentication that will perform authentication with the server,
 * refresh access token, or clear the session.
 */
interface IEMAuthentication {
    /**
     * Authenticate the given email and password which will give result of success.
     */
    fun authenticate(
        email: String,
        password: String,
        success: (Any) -> Unit,
        failure: (String) -> Unit
    )

    /**
     * Refresh the tokens.
     */
    fun refreshToken()

    /**
     * Get the access token from session.
     */
    fun getAccessToken(): String?
}
