/*
 * Subclasses the localizer and exposes one instance through a read-only shared property.
 */
package com.welsarix.localization

class EMBaseLocalizer: EMLocalizer(), EMLocalizerProtocol {

    companion object {
        private val _shared = EMBaseLocalizer()
        val shared: EMBaseLocalizer
            get() = _shared
    }



}
