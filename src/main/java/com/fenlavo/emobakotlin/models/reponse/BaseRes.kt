package com.fenlavo.emobakotlin.models.reponse

/**
 * The JSON body EMWebService answers with when a request fails.
 */
class BaseRes(val success: Boolean, val message: String? = null)
