/*
 * Reads the first configured locale's language and country, and switches both the JVM default
 * locale and the context's resources to a new one.
 */
package com.welsarix.localization

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * The device's preferred language and country, and the app's configuration set to a locale.
 */
object LocaleUtils {

    fun getPrefLangCode(context: Context): String = context.resources.configuration.locales[0].language

    fun getPrefCountryCode(context: Context): String = context.resources.configuration.locales[0].country

    fun updateConfiguration(context: Context, langCode: String, countryCode: String) {
        val locale = Locale(langCode, countryCode)
        Locale.setDefault(locale)
        // A copy is changed rather than the resources' own configuration, and updateConfiguration
        // then applies that copy.
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }
}
