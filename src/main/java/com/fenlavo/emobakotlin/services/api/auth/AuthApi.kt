/*
 * Declares form-encoded POST calls to the auth host: a login and a refresh that share one token
 * path and differ in grant_type and fields, plus a password-reset request.
 */
package com.fenlavo.emobakotlin.services.api.auth

import com.fenlavo.emobakotlin.models.reponse.OAuthRes
import com.fenlavo.emobakotlin.services.api.models.RefreshTokenRes
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The OAuth2 endpoints of the auth host, used by AuthHandler.
 */
interface AuthApi {
    /**
     * The caller supplies the grant type text together with the user's credentials and the client
     * id and secret.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    fun login(
        @Field("grant_type") grantType: String,
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String
    ): Observable<OAuthRes>

    /**
     * Single emits one parsed reply or an error.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    fun refresh(
        @Field("grant_type") grantType: String,
        @Field("refresh_token") refreshToken: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String
    ): Single<RefreshTokenRes?>

    @FormUrlEncoded
    @POST("forgotpassword")
    fun forgotPassword(@Field("email") email: String): Observable<String>
}
