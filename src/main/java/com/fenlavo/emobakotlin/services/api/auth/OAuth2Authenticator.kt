package com.fenlavo.emobakotlin.services.api.auth

import com.fenlavo.emobakotlin.models.reponse.WebSession
import com.fenlavo.emobakotlin.services.api.IAppSession
import com.fenlavo.emobakotlin.utils.EML
import com.fenlavo.emobakotlin.utils.nonNull
import dagger.Lazy
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import retrofit2.HttpException

/**
 * Authenticates a failed HTTP response with credentials. This implementation uses an access
 * token - if any - is present in the failing request's headers. If no access token is present it
 * returns `null`, indicating that no further retrying should be attempted. If an access token is
 * present, this means that it is out-dated or not valid and will thus retrieve a new access token
 * from the backend.
 *
 * Note: This implementation is based on token refresh to be used with OAuth2 implementation.
 */
class OAuth2Authenticator constructor(
    private val authHandler: Lazy<AuthHandler>,
    private val appSession: IAppSession,
    private val refreshTokenInvalidHandler: Lazy<RefreshTokenInvalidHandler>? = null
) : Authenticator {

    private val HEADER_AUTHORIZATION: String = "Authorization"

    private val authHandlerImpl: AuthHandler
        get() = authHandler.get()

    /**
     * Returning null tells OkHttp to give up on the 401; otherwise the rebuilt request is retried
     * with the new token.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        return buildRequestWithAuthorization(response)?.build()?.also {
            EML.logDebug("Rebuilding authenticated request with: $it")
        }
    }

    private val syncLock = Any()

    /**
     * With no stored access token, no refresh is attempted and the invalid handler is notified.
     */
    private fun buildRequestWithAuthorization(response: Response): Request.Builder? {
        val isAuth = AtomicBoolean(false)
        val oauthAccessToken = appSession.webSession?.accessToken
        val builder = oauthAccessToken?.let { response.request().newBuilder() }?.also {
            val accessTokenInUse = response.request().header(HEADER_AUTHORIZATION)
                .nonNull()
                .replaceFirst("Bearer ".toRegex(), "")
            // Serializes refreshes across concurrent 401s. A request whose token differs from the
            // stored one reuses it instead of refreshing again; a null stored token also triggers
            // a refresh.
            synchronized(syncLock) {
                // checking for token change
                var currentAccessToken = this.appSession.webSession?.accessToken
                // check current token to be same as the one in use from this request
                // or null
                // if it is not the same then it is already a refreshed token
                // so just proceed next
                if (currentAccessToken?.let { it == accessTokenInUse } != false) {
                    // refresh the token
                    try {
                        // blocking call (should be executed in background thread)
                        // to secure the refresh actions; the new tokens are stored for later requests
                        currentAccessToken = authHandlerImpl.refreshToken().blockingGet()
                            ?.also { appSession.saveWebSession(WebSession(it.access_token, it.refresh_token)) }?.access_token
                    } catch (rthe: HttpException) {
                        // A refresh rejected by the server leaves no token, so the request is not
                        // retried and the invalid handler fires.
                        currentAccessToken = null
                    }
                }

                if (currentAccessToken != null) {
                    isAuth.set(true)
                    it.header(HEADER_AUTHORIZATION, "Bearer $currentAccessToken")
                }
            }
        }
        // Reached for any failed path: no stored token, a refresh error, or a null refresh result.
        val authSuccess = if (isAuth.get()) {
            builder
        } else {
            refreshTokenInvalidHandler?.get()?.onRefreshTokenInvalid()
            null
        }

        return authSuccess
    }
}
