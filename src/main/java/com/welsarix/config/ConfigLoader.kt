/*
 * Reads the JSON file for the named environment from the activity's assets, parses it with the
 * shared Gson instance, and stores the result on the one shared loader.
 */
package com.welsarix.config

import android.app.Activity
import com.welsarix.utils.GsonUtils

class ConfigLoader {

    /**
     * Null until a loadConfig call parses successfully; each later successful call replaces it.
     */
    var environmentConfig: EnvironmentConfig? = null

    companion object {
        val shared = ConfigLoader()
    }

    fun loadConfig(activity: Activity, envName: String) {
        val inputStream = activity.assets.open("config/config.env.$envName.json")
        val json = inputStream.bufferedReader().use { it.readText() }

        environmentConfig = GsonUtils.gson.fromJson(json, EnvironmentConfig::class.java)
    }
}
