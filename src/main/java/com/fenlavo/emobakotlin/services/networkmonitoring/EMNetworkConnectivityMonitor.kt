/*
 * Turns connectivity broadcasts into callbacks: on each broadcast it reads the active network,
 * classifies it as Wi‑Fi, mobile data or disconnected, then notifies the optional single callback
 * and every registered observer and records the result in a shared flag. Observers live in a
 * companion-level map keyed by an id, so registering the same id again replaces the earlier
 * callback. Two helper queries read the system connectivity state directly instead of relying on
 * the last broadcast.
 */
package com.fenlavo.emobakotlin.services.networkmonitoring

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.util.Log

import com.fenlavo.emobakotlin.delegates.EMNetworkConnectivityCallback

class EMNetworkConnectivityMonitor : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val connectivityManager: ConnectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? =
            connectivityManager.activeNetworkInfo
        // Only the active network's type is checked, not whether it is connected, and only Wi‑Fi
        // and mobile count as connected; any other type, or no active network at all, falls
        // through to the disconnected branch.
        if (activeNetwork != null &&
            activeNetwork.type == ConnectivityManager.TYPE_WIFI
        ) {
            Log.i("onReceive", "EMNetworkConnectivityMonitor: Wifi")
            (listOfNotNull(netConnectivityCallback) + networkMonitorObservers.values).forEach { it.onNetworkConnected(NetworkType.Wifi) }
            hasNetworkConnection = true

        } else if (activeNetwork != null &&
            activeNetwork.type == ConnectivityManager.TYPE_MOBILE
        ) {
            Log.i("onReceive", "EMNetworkConnectivityMonitor: Mobile")
            (listOfNotNull(netConnectivityCallback) + networkMonitorObservers.values).forEach { it.onNetworkConnected(NetworkType.MobileData) }
            hasNetworkConnection = true
        } else {
            Log.i("onReceive", "EMNetworkConnectivityMonitor: Disconnected")
            (listOfNotNull(netConnectivityCallback) + networkMonitorObservers.values).forEach { it.onNetworkDisconnected() }
            hasNetworkConnection = false
        }
    }
    companion object {
        /**
         * Set only after every callback for a broadcast has run, so a callback that reads it still
         * sees the previous state.
         */
        var hasNetworkConnection = false
        var netConnectivityCallback: EMNetworkConnectivityCallback? = null

        // Observers of network broadcasts
        var networkMonitorObservers: MutableMap<String, EMNetworkConnectivityCallback> = mutableMapOf()

        fun addNetworkMonitorObserver(observerId: String, callback: EMNetworkConnectivityCallback) {
            networkMonitorObservers[observerId] = callback
        }

        fun clearNetworkMonitorObservers() {
            networkMonitorObservers.clear()
        }

        fun removeNetworkMonitorObserver(observerId: String) {
            networkMonitorObservers.remove(observerId)
        }

        /**
         * Whether the active network is connected
         */
        fun isNetworkAvailable(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = cm.activeNetworkInfo
            return activeNetworkInfo != null && activeNetworkInfo.isConnected
        }

        fun isOnWifi(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // From API 23 the transport of the active network is checked; older versions ask
            // whether any Wi‑Fi network is connected, even when it is not the active one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val nc = cm.getNetworkCapabilities(cm.activeNetwork)
                return nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            } else {
                val nwInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                return nwInfo != null && nwInfo.isConnected
            }
        }

    }
}
