/*
 * Holds the path text that marks a password-reset deep link.
 */
package com.solbeno.oenoflow.comms.routing

object POAppDeepLinkRoutes {
    const val resetPassword = "account/resetpassword"
}
