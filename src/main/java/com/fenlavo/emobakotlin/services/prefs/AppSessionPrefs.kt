/*
 * Typed session values kept in the shared preference file and reached through a lazily created
 * single instance.
 */
package com.fenlavo.emobakotlin.services.prefs

import android.content.Context

import com.fenlavo.emobakotlin.models.reponse.WebSession

class AppSessionPrefs(context: Context): EMPrefs(context) {
    object PrefKeys {
        internal val WEB_SESSION = "webSession"
        internal val LOGGED_IN = "loggedIn"
        internal val CURRENT_EMAIL = "currentEmail"
    }

    var webSession: WebSession?
        get() = getObject(WebSession::class.java, PrefKeys.WEB_SESSION) as WebSession?
        set(session) { setObject(PrefKeys.WEB_SESSION, session) }

    /**
     * A missing key reads as false, the Boolean default in getObject.
     */
    var loggedIn: Boolean
        get() = getObject(Boolean::class.java, PrefKeys.LOGGED_IN) as Boolean
        set(isLoggedIn) = setObject(PrefKeys.LOGGED_IN, isLoggedIn)

    var currentEmail: String
        get() = getObject(String::class.java, PrefKeys.CURRENT_EMAIL) as? String ?: ""
        set(v) = setObject(PrefKeys.CURRENT_EMAIL, v)

    /**
     * currentEmail is left in place; only the session object and the login flag are removed.
     */
    fun clearPrefsForSession() {
        clearObjectForKey(PrefKeys.WEB_SESSION)
        clearObjectForKey(PrefKeys.LOGGED_IN)
    }

    companion object {
        private var instance: AppSessionPrefs? = null

        /**
         * The first context passed creates the instance; contexts passed in later calls are
         * ignored.
         */
        operator fun get(context: Context): AppSessionPrefs {
            if (instance == null) {
                instance = AppSessionPrefs(context)
            }
            return instance!!
        }
    }
}
