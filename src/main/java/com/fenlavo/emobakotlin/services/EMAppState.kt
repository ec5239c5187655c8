package com.fenlavo.emobakotlin.services

import android.content.Context

/**
 * Process-wide framework state.
 */
object EMAppState {
    /**
     * Turns on EMRemoteLoggingService; off unless the app sets it.
     */
    var emLoggingEnabled = false

    /**
     * Null until the app sets it, and again after clearContext.
     */
    var context: Context? = null

    fun clearContext() {
        context = null
    }
}
