package com.solbeno.oenoflow.models

import android.content.Context
import android.util.Range
import com.fenlavo.emobakotlin.services.networkmonitoring.EMNetworkConnectivityMonitor

/**
 * Polling intervals for machine status.
 */
object PollingConstants {

    /**
     * Get the polling interval for machine status based on current network type.
     * The interval is shorter when on WiFi.
     *
     * @param context The application context.
     * @return A range with lower bound being the minimum polling interval and upper bound being the maximum polling interval.
     */
    fun getMachineStatusPollingInterval(context: Context): Range<Float> {
        // The network type is checked on every call, so the range follows the current connection.
        return if (EMNetworkConnectivityMonitor.isOnWifi(context)) {
            // Example: on WiFi a poll falls between 15 and 60; off WiFi between 60 and 120.
            Range(15f, 60f) // On WiFi
        } else {
            Range(60f, 120f) // Not on WiFi
        }
    }
}
