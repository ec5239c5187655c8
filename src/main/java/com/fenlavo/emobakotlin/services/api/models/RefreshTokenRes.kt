/*
 * Holds the access and refresh tokens plus error text of a refresh.
 */
package com.fenlavo.emobakotlin.services.api.models

class RefreshTokenRes(val access_token: String, val refresh_token: String, val error: String)
