/*
 * Describes one deployment environment as parsed from JSON, mapping the JSON keys onto typed
 * properties and building a short label from the environment name and the last segment of the API
 * base path.
 */
package com.welsarix.config

import com.google.gson.annotations.SerializedName

/**
 * Gson reads each annotated property from its SerializedName key; name and description have no
 * annotation, so they use their own property names as keys.
 */
data class EnvironmentConfig(val name: String, val description: String,
                        @SerializedName("process.env.API_BASEPATH") val apiBasePath: String,
                        @SerializedName("process.env.WEB_BASEPATH") val webBasePath: String,
                        @SerializedName("process.env.COGNITO_REGION") val cognitoRegion: String,
                        @SerializedName("process.env.COGNITO_IDENTITY_POOL_ID") val cognitoIdentityPoolId: String,
                        @SerializedName("process.env.COGNITO_WEB_CLIENT_ID") val cognitoWebClientId: String,
                        @SerializedName("process.env.COGNITO_USER_POOL_ID") val cognitoUserPoolId: String,
                        @SerializedName("CLOUDFRONT_URL") val cloudFrontUrl: String
) {

    fun get_humanReadableName(): String {
        return this.name
    }

    fun getDescriptionString(): String {
        // Splitting on every slash always yields at least one piece: "a/b/v2" gives "v2" and the
        // label "Name (v2)", while a trailing slash leaves an empty last piece and gives "Name
        // ()".
        val url = this.apiBasePath.split("/").lastOrNull()

        return "${get_humanReadableName()} (${url.orEmpty()})"
    }
}
