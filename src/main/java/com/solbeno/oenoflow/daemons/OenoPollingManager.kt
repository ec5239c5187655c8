/*
 * Schedules machine, machine status, company notification and virtual HMI polls on the shared
 * services from a single OenoPollingOptions value. Callers pass options through startPolling or
 * updatePolling. The first non-null options also register a network observer, whose connect and
 * disconnect events resume and suspend polling. Intervals are read at scheduling time from the
 * network type, with mobile data counted as expensive, so a rate change applies only to polls
 * scheduled after it.
 */
package com.solbeno.oenoflow.daemons

import com.fenlavo.emobakotlin.delegates.EMNetworkConnectivityCallback
import com.fenlavo.emobakotlin.services.networkmonitoring.EMNetworkConnectivityMonitor
import com.fenlavo.emobakotlin.services.networkmonitoring.NetworkType
import com.cyrovel.services.MachineService
import com.cyrovel.services.NotificationService
import timber.log.Timber

class OenoPollingManager {
    companion object {
        val shared: OenoPollingManager = OenoPollingManager()
    }

    var pollingOptions: OenoPollingOptions? = null

    val isMonitoring: Boolean
        get() = _isMonitoring

    private var _isMonitoring: Boolean = false
    private var isPollingMachines: Boolean = false
    private var isPollingMachineStatus: Boolean = false
    private var suspendedPollingOptions: OenoPollingOptions? = null

    /**
     * These are base rates; the getters below multiply the chosen one by 1000, so on an expensive
     * network machines and notifications poll at 60000 and machine status backs off from 60000 to
     * 120000.
     */
    private val inexpensivePollInitialRate: Float = 15f
    private val inexpensivePollMaxRate: Float = 60f
    private val expensivePollInitialRate: Float = 60f
    private val expensivePollMaxRate: Float = 120f
    private val inexpensiveHmiPollInitialRate: Float = 1f
    private val inexpensiveHmiPollMaxRate: Float = 10f
    private val expensiveHmiPollInitialRate: Float = 5f
    private val expensiveHmiPollMaxRate: Float = 30f

    /**
     * Starts true, so the slower expensive rates are used until the first connect callback reports
     * a network type.
     */
    private var isNetworkExpensive: Boolean = true

    private val initialRate: Float
        get() = (if (this.isNetworkExpensive) expensivePollInitialRate else inexpensivePollInitialRate) * 1000

    private val maxRate: Float
        get() = (if (this.isNetworkExpensive) expensivePollMaxRate else inexpensivePollMaxRate) * 1000

    private val initialHMIRate: Float
        get() = (if (this.isNetworkExpensive) expensiveHmiPollInitialRate else inexpensiveHmiPollInitialRate) * 1000

    private val maxHMIRate: Float
        get() = (if (this.isNetworkExpensive) expensiveHmiPollMaxRate else inexpensiveHmiPollMaxRate) * 1000

    private fun startMonitoring() {
        if (this._isMonitoring) return
        _isMonitoring = true

        val networkCallback = object : EMNetworkConnectivityCallback {
            override fun onNetworkConnected(networkType: NetworkType) {
                isNetworkExpensive = (networkType == NetworkType.MobileData)
                // Polling resumes only if nothing was started while offline; updatePolling
                // proceeds because pollingOptions is null after a disconnect.
                suspendedPollingOptions?.let { if (pollingOptions == null) updatePolling(it) }
                suspendedPollingOptions = null
            }

            override fun onNetworkDisconnected() {
                // stopPolling clears both option fields, so the current or earlier suspended
                // options are captured first and restored afterwards.
                val opts = pollingOptions ?: suspendedPollingOptions
                stopPolling()
                suspendedPollingOptions = opts
            }
        }
        EMNetworkConnectivityMonitor.addNetworkMonitorObserver(OenoPollingManager::class.java.simpleName, networkCallback)
    }

    fun startPolling(options: OenoPollingOptions) {
        Timber.d("Polling Started")
        updatePolling(options)
    }

    /**
     * The virtual HMI poll is not ended here; stopHmiPolling does that separately.
     */
    fun stopPolling() {
        Timber.d("Polling Stopped")
        pollingOptions = null
        suspendedPollingOptions = null
        MachineService.sharedService.endMachineStatusPoll()
        MachineService.sharedService.endMachinesPoll()
        NotificationService.sharedService.endCompanyNotificationsPoll()
    }

    fun shutdown() {
        if (!_isMonitoring) return

        stopPolling()
        EMNetworkConnectivityMonitor.removeNetworkMonitorObserver(OenoPollingManager::class.java.simpleName)
        _isMonitoring = false
    }

    fun updatePolling(opts: OenoPollingOptions?) {
        if (opts == null) {
            stopPolling()
            return
        }

        // Identical company and machine ids return early, so repeated calls do not reschedule
        // polls; for example moving from (A, M1) to (A, null) passes this check and ends the
        // machine status poll.
        if ((opts.companyId == pollingOptions?.companyId) && (opts.machineId == pollingOptions?.machineId)) return

        pollingOptions = opts

        // The network observer is registered lazily on the first non-null options and stays until
        // shutdown.
        if (!_isMonitoring) {
            Timber.d("OenoNetworkWatcher - updatePolling(${pollingOptions?.companyId ?: "null"}), ${pollingOptions?.machineId ?: "null"}) called but not monitoring network status")
            startMonitoring()
        }
        updatePollingIntervals()
    }

    private fun updatePollingIntervals() {
        updateMachinesPolling()
        updateMachineStatusPolling()
        updateCompanyNotificationsPolling()
    }

    private fun updateMachinesPolling() {
        pollingOptions?.companyId?.let {
            MachineService.sharedService.pollMachines(
                companyId = it,
                interval = initialRate
            )
        }
    }

    private fun updateMachineStatusPolling() {
        // With no machine id, the status poll is ended instead of rescheduled.
        if (pollingOptions?.machineId == null) MachineService.sharedService.endMachineStatusPoll()
        pollingOptions?.machineId?.let {
            MachineService.sharedService.pollMachineStatus(
                id = it,
                initialInterval = initialRate,
                maxInterval = maxRate
            )
        }
    }

    private fun updateCompanyNotificationsPolling() {
        pollingOptions?.companyId?.let {
            NotificationService.sharedService.pollCompanyNotifications(
                companyId = it,
                interval = initialRate
            )
        }
    }

    fun startHmiPolling() {
        // Does nothing without a machine id. On an expensive network the HMI poll backs off from
        // 5000 to 30000, otherwise from 1000 to 10000.
        pollingOptions?.machineId?.let {
            MachineService.sharedService.pollMachineVirtualHMI(
                id = it,
                initialInterval = initialHMIRate,
                maxInterval = maxHMIRate
            )
        }
    }

    fun stopHmiPolling() {
        MachineService.sharedService.endMachineVirtualHMIPoll()
    }
}
