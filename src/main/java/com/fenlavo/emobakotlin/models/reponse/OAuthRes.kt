package com.fenlavo.emobakotlin.models.reponse

/**
 * The token response of an OAuth2 password grant.
 */
class OAuthRes(val access_token: String? = null, val refresh_token: String? = null)
