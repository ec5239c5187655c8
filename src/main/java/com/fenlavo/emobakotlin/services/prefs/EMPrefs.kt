/*
 * Wraps one SharedPreferences file with reads and writes chosen by type: primitives, strings and
 * string sets go to the native getters and setters, and any other object is stored as Gson JSON
 * and parsed back with the requested class. The file name comes from the app configuration, so
 * this class and its subclasses built on the same config share one file. Writes use apply, so they
 * reach memory at once and disk asynchronously.
 */
package com.fenlavo.emobakotlin.services.prefs

import android.content.Context
import android.content.SharedPreferences

import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.utils.JSONUtils

open class EMPrefs(val context: Context) {
    private var sharedPref: SharedPreferences? = null

    lateinit var prefKey: String

    init {
        setupPreferences(context)
    }

    private fun setupPreferences(context: Context) {
        // When appConfig or its acronym is null, string concatenation yields "nullPrefs" as the
        // file name.
        prefKey = EMAppConfigManager.appConfig?.appLevelAcronym + "Prefs"
        sharedPref = context.getSharedPreferences(prefKey, Context.MODE_PRIVATE)
    }

    fun setSharedPref(sharedPref: SharedPreferences) {
        this.sharedPref = sharedPref
    }

    object PrefKeys {
        val STYLE = "style"
    }

    fun getObject(c: Class<*>, key: String?): Any? {
        if (key == null || sharedPref == null) {
            return null
        }
        // Missing keys return these defaults: null for strings and sets, -1 for Int and Long, and
        // false for Boolean, so callers cannot tell a stored -1 or false from an absent key.
        return when (c) {
            String::class.java -> {
                sharedPref?.getString(key, null)
            }
            Int::class.java -> {
                sharedPref?.getInt(key, -1)
            }
            Long::class.java -> {
                sharedPref?.getLong(key, -1L)
            }
            Boolean::class.java -> {
                sharedPref?.getBoolean(key, false)
            }
            Set::class.java -> {
                sharedPref?.getStringSet(key, null)
            }
            else -> {
                val json = sharedPref?.getString(key, null)
                JSONUtils.gson.fromJson(json, c)
            }
        }
    }

    fun setObject(key: String, value: Any?) {
        val editor: SharedPreferences.Editor? = sharedPref?.edit()
        // The branch is chosen by the value's runtime type; a null value removes the key rather
        // than storing null.
        when (value) {
            null -> {
                editor?.remove(key)
            }
            is Int -> {
                editor?.putInt(key, value)
            }
            is Long -> {
                editor?.putLong(key, value)
            }
            is String -> {
                editor?.putString(key, value)
            }
            is Boolean -> {
                editor?.putBoolean(key, value)
            }
            is Set<*> -> {
                editor?.putStringSet(key, value as Set<String>)
            }
            else -> {
                editor?.putString(key, JSONUtils.gson.toJson(value))
            }
        }
        editor?.apply()
    }

    fun clearObjectForKey(key: String) {
        sharedPref?.let { it.edit()?.remove(key)?.apply() }
    }

    fun clearSharedPreferences() {
        // Clears the whole file, including keys written by subclasses, such as the session values.
        sharedPref?.let { it.edit()?.clear()?.apply() }
    }

    fun getAll(): Map<String, *>? {
        return sharedPref?.all
    }

    var selectedStyle: String?
        get() = getObject(String::class.java, PrefKeys.STYLE) as? String
        set(style: String?) = setObject(PrefKeys.STYLE, style)

    companion object {
        private var instance: EMPrefs? = null
        fun get(context: Context): EMPrefs {
            if (instance == null) {
                instance = EMPrefs(context)
            }
            return instance!!
        }

        fun destroy() {
            instance = null
        }
    }
}
