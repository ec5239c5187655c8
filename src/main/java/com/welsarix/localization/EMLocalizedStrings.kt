/*
 * Enum of localization keys; each entry's stringValue matches its name.
 */
package com.welsarix.localization

enum class EMLocalizedStrings(val stringValue: String) {

    applicationTitle("applicationTitle")
}
