/*
 * Implements IAppSession by reading and writing each value through AppSessionPrefs on every
 * access, so this object caches nothing. The companion get hands out one lazily created instance.
 */
package com.fenlavo.emobakotlin.services.api

import android.content.Context
import com.fenlavo.emobakotlin.models.reponse.WebSession
import com.fenlavo.emobakotlin.services.prefs.AppSessionPrefs

/**
 * Reference app sessions. We presume the 'context' here to be 'application level context'
 * so we do not need to worry about it being recycled.
 */
class AppSession(val context: Context) : IAppSession {
    /**
     * Read from preferences on each access, so a value saved anywhere through AppSessionPrefs is
     * seen at once.
     */
    override val isLoggedIn: Boolean
        get() = AppSessionPrefs[context].loggedIn

    override fun saveLoggedIn(loggedIn: Boolean) {
        AppSessionPrefs[context].loggedIn = loggedIn
    }

    override fun saveWebSession(webSession: WebSession) {
        AppSessionPrefs[context].webSession = webSession
    }

    override val webSession: WebSession?
        get() = AppSessionPrefs[context].webSession

    override fun saveEmail(email: String) {
        AppSessionPrefs[context].currentEmail = email
    }

    override val email: String?
        get() = AppSessionPrefs[context].currentEmail

    companion object {
        private var instance: AppSession? = null
        /**
         * The first call creates the instance with its context, and contexts passed on later calls
         * are ignored.
         */
        fun get(context: Context): AppSession {
            if (instance == null) {
                instance = AppSession(
                    context
                )
            }
            return instance!!
        }
    }

    override fun invalidate() {
        AppSessionPrefs[context].clearPrefsForSession()
    }
}
