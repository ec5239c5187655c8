/*
 * Stores per-locale string dictionaries and the registered localizables. setLocale records the
 * active code, then hands this localizer to each localizable as its delegate before asking it to
 * refresh, so their lookups can go through stringForLocalizerKey. A lookup tries the active
 * locale, then "en-US", and otherwise returns an empty string. Registering appends the localizable
 * and refreshes it at once only if some dictionary has already been set.
 */
package com.welsarix.localization

open class EMLocalizer {

    companion object {
        private val _shared = EMLocalizer()
        val shared: EMLocalizer
            get() = _shared
    }

    val localizables = mutableListOf<EMLocalizable>()

    var localeCode = "en-Us"

    var stringDictionaries = mutableMapOf<String, Map<String, String>>()

    fun setLocale(code: String) {
        localeCode = code
        updateLocalizables()
    }

    fun setLocaleDictionary(code: String, dict: Map<String, String>) {
        stringDictionaries[code] = dict
    }

    @Suppress("ReplaceGetOrSet")
    open fun stringForLocalizerKey(key: String): String {
        var result = ""

        // For example, with localeCode "fr" and the key present only in the "en-US" map, this
        // check fails and the outer else-if returns the "en-US" value.
        if(stringDictionaries[localeCode]?.get(key) != null) {

            if(stringDictionaries.get(localeCode)?.get(key) != null) {

                result = stringDictionaries.get(localeCode)?.get(key)!!

            }else if(stringDictionaries.get("en-US")?.get(key) != null) {

                result = stringDictionaries.get("en-US")?.get(key)!!

            }
        }else if(stringDictionaries.get("en-US")?.get(key) != null) {

            result = stringDictionaries.get("en-US")?.get(key)!!

        }

        return result
    }

    fun updateLocalizables() {
        for (localizable in localizables) {
            localizable.delegate = this
            localizable.updateLocalizables()
        }
    }

    fun registerLocalizable(stringKey: String, localizable: EMLocalizable) {
        localizables.add(localizable)
        // With no dictionaries set yet, the refresh waits for the next setLocale.
        if (stringDictionaries.isNotEmpty()) {
            localizable.delegate = this
            localizable.updateLocalizables()
        }
    }

    fun unregisterLocalizable(identifier: String) {
        for (localizable in localizables) {
            localizable.unregisterLocalizable(identifier)
        }
    }

    fun cleanupDeadLocalizables() {
        for (localizable in localizables) {
            localizable.cleanupDeadKeys()
        }
    }

}
