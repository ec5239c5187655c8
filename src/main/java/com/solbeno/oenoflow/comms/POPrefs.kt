/*
 * Wraps the inherited EMPrefs store with typed properties for the locale, a viewed flag, a device
 * token, a notification count and a last active date. Each getter reads its key through getObject
 * with the expected class and returns a default when the result is not of that type, and each
 * setter writes through setObject. A lazily created companion instance is shared, and
 * clearPrefsForSession removes only the locale.
 */
package com.solbeno.oenoflow.comms

import android.content.Context

import com.fenlavo.emobakotlin.services.prefs.EMPrefs

import java.util.Date

class POPrefs(context: Context) : EMPrefs(context) {

    object PrefKeys {

        const val SELECTED_LOCALE = "selectedLocale"
        const val VIEWED_SERVICE_LOGS = "hasViewedServiceLogs"
        const val DEVICE_TOKEN = "currentDeviceToken"
        const val NOTIFICATION_COUNT = "notificationCount"
        const val LAST_ACTIVE_DATE = "lastActiveDate"
        const val DOCUMENT_CACHE = "documentCache"

    }

    /**
     * Returned by selectedLocale whenever no String is stored under its key.
     */
    val DEFAULT_LOCALE = "en-US"

    var selectedLocale: String
        get() {
            return getObject(String::class.java, PrefKeys.SELECTED_LOCALE).let {
                when (it) {
                    is String -> it
                    else -> DEFAULT_LOCALE
                }
            }
        }
        set(value) = setObject(PrefKeys.SELECTED_LOCALE, value)

    var hasViewedServiceLogs: Boolean
        get() {
            // Defaults to false if nothing is stored or the stored value is not a Boolean, like
            // the other getters, which fall back.
            return getObject(Boolean::class.java, PrefKeys.VIEWED_SERVICE_LOGS) as? Boolean ?: false
        }
        set(value) = setObject(PrefKeys.VIEWED_SERVICE_LOGS, value)

    /**
     * Reads as null when nothing or a non-String is stored, so callers must handle a missing
     * token.
     */
    var currentDeviceToken: String?
        get() {
            return getObject(String::class.java, PrefKeys.DEVICE_TOKEN).let {
                when (it) {
                    is String -> it
                    else -> null
                }
            }
        }
        set(value) = setObject(PrefKeys.DEVICE_TOKEN, value)

    var notificationCount: Int
        get() {
            return getObject(Int::class.java, PrefKeys.NOTIFICATION_COUNT).let {
                when (it) {
                    is Int -> it
                    else -> 0
                }
            }
        }
        set(value) = setObject(PrefKeys.NOTIFICATION_COUNT, value)

    /**
     * Date(0) is the epoch, returned when no Date is stored, so any real stored date compares
     * later.
     */
    var lastActiveDate: Date
        get() {
            return getObject(Date::class.java, PrefKeys.LAST_ACTIVE_DATE).let {
                when (it) {
                    is Date -> it
                    else -> Date(0)
                }
            }
        }
        set(value) = setObject(PrefKeys.LAST_ACTIVE_DATE, value)

    companion object {

        var instance: POPrefs? = null

        // The context from the first call is kept; contexts passed later are ignored once instance
        // exists.
        fun get(context: Context): POPrefs {
            if (instance == null) {
                instance = POPrefs(context)
            }
            return instance!!
        }
    }

    /**
     * Only SELECTED_LOCALE is cleared here; the other keys remain.
     */
    fun clearPrefsForSession() {
        clearObjectForKey(PrefKeys.SELECTED_LOCALE)
    }
}
