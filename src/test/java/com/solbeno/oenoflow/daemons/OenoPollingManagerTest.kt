/*
 * Checks the bridge calls OenoPollingManager sends through the JS engine, with no server involved.
 * An anonymous WebView subclass records each evaluated script in scripts, minus the bridge prefix,
 * and answers "null". The network helper sets the shadow connectivity manager's active network
 * (null for none) and hands the connectivity monitor a broadcast directly. pollsAfterRestart stops
 * polling, clears the record, then starts regular and HMI polling, so each check sees only that
 * restart's calls. The steps run in a fixed order: unknown network, Wi-Fi, mobile, disconnect,
 * reconnect on Wi-Fi.
 */
package com.solbeno.oenoflow.daemons

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.webkit.ValueCallback
import android.webkit.WebView
import com.cyrovel.services.MachineService
import com.cyrovel.services.NotificationService
import com.fenlavo.emobakotlin.services.networkmonitoring.EMNetworkConnectivityMonitor
import com.welsarix.context.EMJSWebViewContext
import com.welsarix.engine.EMJSEngine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** Polling rates: the slow ones until a connection type is known and on mobile data, the fast ones on Wi-Fi; after a disconnect, the reconnection starts polling again. */
@RunWith(RobolectricTestRunner::class)
class OenoPollingManagerTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val scripts = mutableListOf<String>()
    private val webView = object : WebView(activity) {
        override fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>?) {
            // Trimming comes before removing the prefix, so a script with leading whitespace still
            // loses it; the assertions compare bare calls such as
            // machineService.pollMachines(...).
            scripts += script.trim().removePrefix("global.EMJSAppBridge.")
            // Every script gets the answer "null", so a caller waiting on a result callback is not
            // left waiting.
            resultCallback?.onReceiveValue("null")
        }
    }

    private fun network(type: Int?) {
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            type?.let { ShadowNetworkInfo.newInstance(null, it, 0, true, NetworkInfo.State.CONNECTED) })
        // Calling the receiver directly runs it now, with no broadcast to deliver or looper to
        // idle.
        EMNetworkConnectivityMonitor().onReceive(activity, Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    private fun pollsAfterRestart(manager: OenoPollingManager): List<String> {
        manager.stopPolling()
        scripts.clear()
        manager.startPolling(OenoPollingOptions("c1", "m1"))
        manager.startHmiPolling()
        return scripts.toList()
    }

    @Test
    fun ratesFollowTheNetworkTypeAndADisconnectStopsPolling() {
        val ctx = EMJSWebViewContext("Test", webView, activity, activity, activity.assets)
        EMJSEngine.setSharedEngine(EMJSEngine("Test", ctx, activity, activity, activity.assets))
        // The services are reset and the monitor's static callback is cleared before the manager
        // is built, so state left by earlier tests does not answer the network changes.
        MachineService.reset(); NotificationService.reset()
        EMNetworkConnectivityMonitor.netConnectivityCallback = null
        val manager = OenoPollingManager()

        val slow = listOf(
            "machineService.pollMachines(\"c1\",60000.0);",
            "machineService.pollMachineStatus(\"m1\",60000.0,120000.0);",
            "notificationService.pollCompanyNotifications(\"c1\",60000.0);",
            "machineService.pollMachineVirtualHMI(\"m1\",5000.0,30000.0);")
        // Before any network event the type is unknown and the slow rates apply, for example
        // pollMachines at 60000.0.
        assertEquals(slow, pollsAfterRestart(manager))

        network(ConnectivityManager.TYPE_WIFI)
        // On Wi-Fi every value is smaller than its slow counterpart: pollMachines goes from
        // 60000.0 to 15000.0, and the HMI pair from 5000.0,30000.0 to 1000.0,10000.0.
        assertEquals(listOf(
            "machineService.pollMachines(\"c1\",15000.0);",
            "machineService.pollMachineStatus(\"m1\",15000.0,60000.0);",
            "notificationService.pollCompanyNotifications(\"c1\",15000.0);",
            "machineService.pollMachineVirtualHMI(\"m1\",1000.0,10000.0);"), pollsAfterRestart(manager))

        network(ConnectivityManager.TYPE_MOBILE)
        assertEquals(slow, pollsAfterRestart(manager))

        scripts.clear()
        // There is no restart here: the disconnect alone must end the status, machines and
        // notifications polls, in that order.
        network(null)
        assertEquals(listOf("machineService.endMachineStatusPoll();", "machineService.endMachinesPoll();",
            "notificationService.endCompanyNotificationsPoll();"), scripts)

        scripts.clear()
        // Reconnecting alone restarts these three polls at the Wi-Fi rates, with no call from the
        // test.
        network(ConnectivityManager.TYPE_WIFI)
        assertEquals(listOf(
            "machineService.pollMachines(\"c1\",15000.0);",
            "machineService.pollMachineStatus(\"m1\",15000.0,60000.0);",
            "notificationService.pollCompanyNotifications(\"c1\",15000.0);"), scripts)
        manager.shutdown()
    }
}
