package com.fenlavo.emobakotlin.models.reponse

/**
 * The OAuth tokens of the signed-in user, kept in AppSessionPrefs.
 */
class WebSession(var accessToken: String? = null, var refreshToken: String? = null)
