package com.fenlavo.emobakotlin.services.api.auth

import com.fenlavo.emobakotlin.models.enums.ApplicationEnv
import com.fenlavo.emobakotlin.models.reponse.OAuthRes
import com.fenlavo.emobakotlin.services.api.BaseRetrofitHandler
import com.fenlavo.emobakotlin.services.api.IAppSession
import com.fenlavo.emobakotlin.services.api.models.RefreshTokenRes
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject
import retrofit2.Retrofit

/**
 * Authentication handler for OAuth2 client.
 */
class AuthHandler @Inject constructor(
    retrofit: Retrofit,
    val appSession: IAppSession,
    val appEnv: ApplicationEnv
) : BaseRetrofitHandler<AuthApi>(retrofit.create(AuthApi::class.java)) {

    /**
     * Authenticate that returns a token data to be used in the later requests.
     */
    fun authenticate(username: String, password: String): Observable<OAuthRes> =
        service.login(
            grantType = "password",
            username = username,
            password = password,
            clientId = this.appEnv.clientIdAuth(),
            clientSecret = this.appEnv.clientSecretAuth()
        )

    /**
     * Refresh access token using given refresh token.
     */
    fun refreshToken(): Single<RefreshTokenRes?> =
        service.refresh(
            grantType = "refresh_token",
            refreshToken = this.appSession.webSession!!.refreshToken!!,
            clientId = this.appEnv.clientIdAuth(),
            clientSecret = this.appEnv.clientSecretAuth()
        )

    /**
     * Checks if session is still valid. Currently it is done by checking for
     * refresh token existence.
     */
    fun sessionIsValid(): Observable<Boolean> {
        // simple question: Is refresh token valid
        return Observable.fromCallable {
            // Evaluated when subscribed, not when this method is called, so it reflects the
            // session at that moment.
            this.appSession.webSession?.refreshToken != null
        }
    }

    /**
     * Perform forgot password request
     */
    fun forgotPassword(email: String): Observable<String> = service.forgotPassword(email)


    /**
     * Presume this a successful log out.
     */
    fun signout() {
        // Only clears local session data; no server call is made.
        this.appSession.invalidate()
    }

}
