package com.fenlavo.emobakotlin.services.api

import com.fenlavo.emobakotlin.models.reponse.WebSession

/**
 * Abstract app session management.
 *
 * The implementation of this should put those values into Android `SharedPreferences`.
 */
interface IAppSession {
    /**
     * Logged status.
     */
    val isLoggedIn: Boolean

    /**
     * Save logged status.
     */
    fun saveLoggedIn(loggedIn: Boolean)

    /**
     * Get EML WS API Session.
     */
    val webSession: WebSession?

    /**
     * Save EML WS API Session.
     */
    fun saveWebSession(webSession: WebSession)

    /**
     * Get current user's email.
     */
    val email: String?

    /**
     * Save current user's email.
     */
    fun saveEmail(email: String)

    /**
     * Invalidate this session that will be removing all session-related data.
     */
    fun invalidate()
}
