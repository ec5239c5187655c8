/*
 * Open base holding a nullable localizer delegate, with overridable hooks that do nothing or
 * return null.
 */
package com.welsarix.localization

open class EMInnerLocalizerBase {

    var delegate: EMLocalizer? = null

    open fun stringForLocalizerKey(key: String): String? {
        return null
    }

    open fun updateLocalizables() {
    }

    open fun unregisterLocalizable(identifier: String) {
    }

    open fun cleanupDeadKeys() {
    }

}
