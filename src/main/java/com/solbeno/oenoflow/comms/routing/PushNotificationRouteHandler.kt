/*
 * Contract for objects that route the app from push notification extras.
 */
package com.solbeno.oenoflow.comms.routing

import android.os.Bundle

interface PushNotificationRouteHandler {
    fun handlePushNotification(bundle: Bundle)
}
