/*
 * Routes log messages to Timber locally and, when enabled, to EMRemoteLoggingService, with helpers
 * for printing pretty JSON and splitting long strings. Each level-named log method sends to the
 * remote service with the matching RemoteLogType, then logs locally through d with the tag LOG.
 * The two flags are shared mutable switches read on every call.
 */
package com.fenlavo.emobakotlin.utils

import android.util.Log
import com.fenlavo.emobakotlin.services.EMRemoteLoggingService
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import timber.log.Timber

object EML {
    var isLoggable = false
    var remoteLoggingEnabled = true

    fun d(msg: String) {
        d("LOG", msg)
    }

    /**
     * Logs when the platform allows this tag at DEBUG or when isLoggable is set. In either case,
     * output appears only if a Timber tree has been planted.
     */
    fun d(tag: String, msg: String) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Timber.d(msg)
        } else if (isLoggable) {
            Timber.d(msg)
        }
    }

    fun i(tag: String, msg: String) {
        if (Log.isLoggable(tag, Log.INFO)) {
            Timber.d(msg)
        } else if (isLoggable) {
            Timber.d(msg)
        }
    }

    @JvmOverloads
    fun logError(message: String, data: Any? = null) {
        if (remoteLoggingEnabled) {
            EMRemoteLoggingService.getInstance().log(message, data, EMRemoteLoggingService.RemoteLogType.error)
        }
        EML.d(message)
    }

    @JvmOverloads
    fun logInfo(message: String, data: Any? = null) {
        if (remoteLoggingEnabled) {
            EMRemoteLoggingService.getInstance().log(message, data, EMRemoteLoggingService.RemoteLogType.info)
        }
        EML.d(message)
    }

    @JvmOverloads
    fun logWarning(message: String, data: Any? = null) {
        if (remoteLoggingEnabled) {
            EMRemoteLoggingService.getInstance().log(message, data, EMRemoteLoggingService.RemoteLogType.warning)
        }
        EML.d(message)
    }

    @JvmOverloads
    fun logDebug(message: String, data: Any? = null) {
        if (remoteLoggingEnabled) {
            EMRemoteLoggingService.getInstance().log(message, data, EMRemoteLoggingService.RemoteLogType.debug)
        }
        EML.d(message)
    }

    @JvmOverloads
    fun logVerbose(message: String, data: Any? = null) {
        if (remoteLoggingEnabled) {
            EMRemoteLoggingService.getInstance().log(message, data, EMRemoteLoggingService.RemoteLogType.verbose)
        }
        EML.d(message)
    }

    fun printJSON(jsonString: String) {
        // The input must parse as a JSON object. The pretty output goes to standard output through
        // println, not to Timber.
        val gson = JSONUtils.gson.fromJson(jsonString, JsonObject::class.java)
        val gsonBuilder = GsonBuilder()
        gsonBuilder.setPrettyPrinting()
        val gsonPretty = gsonBuilder.create()
        println(gsonPretty.toJson(gson))
    }

    fun printLongString(longString: String) {
        EML.printLongString("", longString)
    }

    fun printLongString(logLabel: String, longString: String) {
        val maxLogSize = 1000
        // Splits the string into 1000-character chunks. For example, 2500 characters gives i =
        // 0..2 and the slices [0,1000), [1000,2000) and [2000,2500), with each end clamped to the
        // string length.
        for (i in 0..longString.length / maxLogSize) {
            val start = i * maxLogSize
            var end = (i + 1) * maxLogSize
            end = if (end > longString.length) longString.length else end

            // An empty label is replaced by the default prefix.
            val label = if (logLabel == "") "Print Long String: " else logLabel
            Timber.v("%s%s", label, longString.substring(start, end))
        }
    }
}
