/*
 * Open base the localizer registers, sets delegate on, then refreshes; all hooks here are empty.
 */
package com.welsarix.localization

open class EMLocalizable {

    var delegate: EMLocalizer? = null

    open fun setStringForLocalizerKey(key: String) {}

    open fun updateLocalizables() {
    }

    open fun unregisterLocalizable(identifier: String) {
    }

    open fun cleanupDeadKeys() {
    }
}
