/*
 * Supplies the fixed map from locale codes to the localizer keys of their display names through
 * one shared instance.
 */
package com.cyrovel.localization

class LocalizableLanguages {
    var _localLanguages : Map<String, String>? = null
    val localizableLanguages: Map<String, String>
        get() {
            _localLanguages?.let {
               return it
            }
            // Built on first read and cached in the public var; assigning null makes the next read
            // rebuild these seven entries.
            _localLanguages = mapOf(
                "en-US" to "languages.en-US",
                "de-DE" to "languages.de-DE",
                "es-ES" to "languages.es-ES",
                "fr-FR" to "languages.fr-FR",
                "it-IT" to "languages.it-IT",
                "pt-PT" to "languages.pt-PT",
                "zh-CN" to "languages.zh-CN"
            )
            return _localLanguages!!
        }

    companion object {
        val shared = LocalizableLanguages()
    }
}
