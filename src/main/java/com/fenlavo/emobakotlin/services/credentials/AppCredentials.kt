package com.fenlavo.emobakotlin.services.credentials

/**
 * A saved login for one environment, prefilled by the credentials loaders.
 */
class AppCredentials(val email: String, val password: String)
