/*
 * Contract for objects that open app screens from a deep link URI.
 */
package com.solbeno.oenoflow.comms.routing

import android.net.Uri

interface DeepLinkHandler {
    fun handleDeepLink(uri: Uri, replace: Boolean = false)
}
