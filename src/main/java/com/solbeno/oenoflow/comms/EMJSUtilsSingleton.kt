/*
 * Gets localized relative-time, month-year and month-day-year text and formatted phone numbers
 * from JavaScript functions under global.EMJSAppBridge.utils, for native callers. Each public
 * method builds a self-invoking script that embeds its escaped argument (and, for dates, the
 * localizer's locale code). It runs the script asynchronously on the context held by
 * EMJSEngine.shared and has the result decoded through a Gson TypeToken. Errors are logged with
 * Timber, and a non-null result is posted to the caller's callback on the main thread. An error, a
 * null result or a null engine context means the callback is never invoked.
 */
package com.solbeno.oenoflow.comms

import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import com.welsarix.context.EMJSContextProtocol
import com.welsarix.context.EMJSWebViewContext
import com.welsarix.engine.EMJSEngine
import com.welsarix.errors.EMJSError
import com.welsarix.services.JSSingletonReference
import com.solbeno.oenoflow.daemons.SessionDaemon
import com.solbeno.oenoflow.models.data.RelativeTimeDisplay
import com.cyrovel.FormattedPhoneNumber
import org.liquidplayer.javascript.JSError
import timber.log.Timber

/**
 * The JavaScript-calling methods share no mutable state and read the engine context fresh on every
 * call, so they can be called before or after sharedService has been created.
 */
class EMJSUtilsSingleton : JSSingletonReference() {

    companion object {
        /**
         * Backing store for sharedService; it is public, so code elsewhere can read or clear it
         * directly without going through the lazy getter.
         */
        var _sharedService: EMJSUtilsSingleton? = null

        var sharedService: EMJSUtilsSingleton
            get() {
                // The first read builds the instance, and later reads return the cached one.
                if (_sharedService != null) {
                    return _sharedService!!
                }
                val singleton = EMJSUtilsSingleton()
                // The engine context may be absent at this point; the instance is still cached
                // below, so a later read will not call __injectIntoContext again.
                val context = EMJSEngine.shared.context as EMJSContextProtocol?
                if (context != null) {
                    singleton.__injectIntoContext(context)
                }
                _sharedService = singleton

                return singleton
            }
            set(value) {
                // Replacing the instance is allowed; assigning null makes the next read build and
                // inject a fresh one.
                _sharedService = value
            }
    }

    override var singletonInstancePropName = "utils"

    /**
     * Nothing is registered here; every method works by evaluating a script string instead.
     */
    override fun registrations() {
    }

    // Escapes a value so it can be placed inside a double-quoted JavaScript string literal
    private fun escapeJs(value: String): String =
        value.replace("\\", "\\\\")
            .replace("\"", "\\\"")
            .replace("\n", "\\n")
            .replace("\r", "\\r")

    /**
     * The callback receives a RelativeTimeDisplay decoded from the object the script returns, not
     * from the JSON text it logs.
     */
    fun formatRelativeTime(timestamp: String?,
                           callback: (relativeTimeDisplay: RelativeTimeDisplay?) -> Unit) {
        // A null timestamp becomes the bare JavaScript literal undefined rather than a quoted
        // string; otherwise the value is escaped and quoted, so a"b becomes "a\"b" in the script.
        val timestampValue = if (timestamp == null) "undefined" else "\"${escapeJs(timestamp)}\""
        // trimIndent binds only to the final raw string, so the first piece keeps its indentation,
        // which JavaScript ignores; the locale code is inserted between quotes without passing
        // through escapeJs.
        val javaScript = """
            (function () {
                var relTime = global.EMJSAppBridge.utils.formatRelativeTime(""" +
                        "\"${SessionDaemon.localizer.localeCode}\"," + timestampValue + """);
                var relTimeStr = JSON.stringify(relTime);
                console.log(relTimeStr);
                return relTime;
                //return relTimeStr;
            })()
        """.trimIndent()

        // The WebView-backed context is checked first because it reports failures as EMJSError;
        // any other context goes to the else branch with JSError.
        when (val context = EMJSEngine.shared.context) {
            is EMJSWebViewContext -> {
                context.runAsyncWithEMJSError(
                    javaScript,
                    { relativeTimeDisplay: RelativeTimeDisplay?, e: EMJSError? ->
                        if (e != null) {
                            // Failures are only logged; the caller gets no signal, so code waiting
                            // on the callback must not assume it will run.
                            Timber.e("formatRelativeTime ERROR -> ${e.message}}")
                        } else if (relativeTimeDisplay != null) {
                            // Completion may arrive off the UI thread, so the result is posted to
                            // the main looper; a new Handler is created for each result.
                            val handler = Handler(Looper.getMainLooper())
                            handler.post {
                                callback(relativeTimeDisplay)
                            }
                        }
                    },
                    object : TypeToken<RelativeTimeDisplay>() {}.type)
            }
            else -> {
                // The safe call means a null engine context skips execution entirely and the
                // callback is dropped.
                context?.runAsync(
                    javaScript, complete = { relTime: RelativeTimeDisplay?, e: JSError? ->
                        if (e != null) {
                            // JSError exposes a stack trace through stack(), which is logged in
                            // place of a message.
                            Timber.e("formatRelativeTime ERROR -> ${e.stack()}}")
                        } else if (relTime != null) {
                            val handler = Handler(Looper.getMainLooper())
                            handler.post {
                                callback(relTime)
                            }
                        }
                    },
                    returnTypeToken = object : TypeToken<RelativeTimeDisplay>() {}.type)
            }
        }
    }

    /**
     * Same flow as formatRelativeTime, but the script returns a plain string, decoded with a
     * String TypeToken.
     */
    fun relativeDateTime(timestamp: String?,
                         callback: (relativeDateTime: String) -> Unit) {
        // As in formatRelativeTime, null maps to undefined, so the JavaScript function decides
        // what an absent timestamp produces.
        val timestampValue = if (timestamp == null) "undefined" else "\"${escapeJs(timestamp)}\""
        val javaScript = """
            (function () {
                var relTime = global.EMJSAppBridge.utils.relativeDateTime(""" +
                "\"${SessionDaemon.localizer.localeCode}\"," + timestampValue + """);
                return relTime;
            })()
        """.trimIndent()

        // The result is delivered only when it is non-null; a script returning null or undefined
        // produces no callback.
        when (val context = EMJSEngine.shared.context) {
            is EMJSWebViewContext -> {
                context.runAsyncWithEMJSError(
                    javaScript,
                    { relTime: String?, e: EMJSError? ->
                        if (e != null) {
                            Timber.e("relativeDateTime ERROR -> ${e.message}}")
                        } else if (relTime != null) {
                            val handler = Handler(Looper.getMainLooper())
                            handler.post {
                                callback(relTime)
                            }
                        }
                    },
                    object : TypeToken<String>() {}.type)
            }
            else -> {
                context?.runAsync(
                    javaScript, complete = { relTime: String?, e: JSError? ->
                        if (e != null) {
                            Timber.e("relativeDateTime ERROR -> ${e.stack()}}")
                        } else if (relTime != null) {
                            val handler = Handler(Looper.getMainLooper())
                            handler.post {
                                callback(relTime)
                            }
                        }
                    },
                    returnTypeToken = object : TypeToken<String>() {}.type)
            }
        }
    }

    /**
     * The Kotlin name differs from the JavaScript function it calls, which is utils.monthYear.
     */
    fun formatMonthYear(timestamp: String?,
                        callback: (monthYear: String) -> Unit) {
        // Same escaping rule as the other date methods: null becomes undefined, and anything else
        // becomes a quoted, escaped string literal.
        val timestampValue = if (timestamp == null) "undefined" else "\"${escapeJs(timestamp)}\""
        val javaScript = """
            (function () {
                var relTime = global.EMJSAppBridge.utils.monthYear(""" +
                "\"${SessionDaemon.localizer.localeCode}\"," + timestampValue + """);
                return relTime;
            })()
        """.trimIndent()

        // Both branches decode to String and post it to the main thread; only the error type and
        // the logging differ.
        when (val context = EMJSEngine.shared.context) {
            is EMJSWebViewContext -> {
                context.runAsyncWithEMJSError(
                    javaScript,
                    { relTime: String?, e: EMJSError? ->
                        if (e != null) {
                            Timber.e("formatMonthYear ERROR -> ${e.message}}")
                        } else if (relTime != null) {
                            val handler = Handler(Looper.getMainLooper())
                            handler.post {
                                callback(relTime)
                            }
                        }
                    },
                    object : TypeToken<String>() {}.type)
            }
            else -> {
                context?.runAsync(
                    javaScript, complete = { relTime: String?, e: JSError? ->
                        if (e != null) {
                            Timber.e("formatMonthYear ERROR -> ${e.stack()}}")
                        } else if (relTime != null) {
                            val handler = Handler(Looper.getMainLooper())
                            handler.post {
                                callback(relTime)
                            }
                        }
                    },
                    returnTypeToken = object : TypeToken<String>() {}.type)
            }
        }
    }

    /**
     * Calls utils.monthDayYear with the locale code first and the timestamp second, the same
     * argument order as the other date helpers.
     */
    fun monthDayYear(timestamp: String?,
                        callback: (monthDayYear: String) -> Unit) {
        val timestampValue = if (timestamp == null) "undefined" else "\"${escapeJs(timestamp)}\""
        val javaScript = """
            (function () {
                var relTime = global.EMJSAppBridge.utils.monthDayYear(""" +
                "\"${SessionDaemon.localizer.localeCode}\"," + timestampValue + """);
                return relTime;
            })()
        """.trimIndent()

        // The same dispatch on the context type as the other methods, with identical null and
        // error handling.
        when (val context = EMJSEngine.shared.context) {
            is EMJSWebViewContext -> {
                context.runAsyncWithEMJSError(
                    javaScript,
                    { relTime: String?, e: EMJSError? ->
                        if (e != null) {
                            Timber.e("monthDayYear ERROR -> ${e.message}}")
                        } else if (relTime != null) {
                            val handler = Handler(Looper.getMainLooper())
                            handler.post {
                                callback(relTime)
                            }
                        }
                    },
                    object : TypeToken<String>() {}.type)
            }
            else -> {
                context?.runAsync(
                    javaScript, complete = { relTime: String?, e: JSError? ->
                        if (e != null) {
                            Timber.e("monthDayYear ERROR -> ${e.stack()}}")
                        } else if (relTime != null) {
                            val handler = Handler(Looper.getMainLooper())
                            handler.post {
                                callback(relTime)
                            }
                        }
                    },
                    returnTypeToken = object : TypeToken<String>() {}.type)
            }
        }
    }

    /**
     * Unlike the date helpers, no locale code is passed, and the default is an empty string rather
     * than null.
     */
    fun formattedPhoneNumber(number: String = "",
                             callback: (formattedPhoneNumber: FormattedPhoneNumber) -> Unit) {
        // The number is always quoted, so the script receives an empty string rather than
        // undefined when no number is given.
        val javaScript = """
            (function () {
                var phoneNumber = global.EMJSAppBridge.utils.formatPhoneNumber(""" +
                "\"${escapeJs(number)}\");" + """
                return phoneNumber;
            })()
        """.trimIndent()

        // The returned object is decoded into FormattedPhoneNumber through its TypeToken; a decode
        // that yields null is dropped silently like any other null result.
        when (val context = EMJSEngine.shared.context) {
            is EMJSWebViewContext -> {
                context.runAsyncWithEMJSError(
                    javaScript,
                    { phoneNumber: FormattedPhoneNumber?, e: EMJSError? ->
                        if (e != null) {
                            Timber.e("formattedPhoneNumber ERROR -> ${e.message}}")
                        } else if (phoneNumber != null) {
                            val handler = Handler(Looper.getMainLooper())
                            handler.post {
                                callback(phoneNumber)
                            }
                        }
                    },
                    object : TypeToken<FormattedPhoneNumber>() {}.type)
            }
            else -> {
                // Non-WebView contexts use runAsync with named arguments, and the result type is
                // passed as returnTypeToken.
                context?.runAsync(
                    javaScript, complete = { phoneNumber: FormattedPhoneNumber?, e: JSError? ->
                        if (e != null) {
                            Timber.e("formattedPhoneNumber ERROR -> ${e.stack()}}")
                        } else if (phoneNumber != null) {
                            val handler = Handler(Looper.getMainLooper())
                            handler.post {
                                callback(phoneNumber)
                            }
                        }
                    },
                    returnTypeToken = object : TypeToken<FormattedPhoneNumber>() {}.type)
            }
        }
    }
}
