package com.solbeno.oenoflow.models.request

/**
 * Credentials as typed on the login form.
 */
class LoginCreds(val email: String, val password: String)
