/*
 * Follows the active machine and site streams and keeps OenoPollingManager polling the current
 * machine. Subscription events set activeMachine, whose setter combines the machine id with the
 * company id held by SessionDaemon.companyDaemon and updates the poll options. Site events only
 * store the site. The shared instance is reset and recreated the same way as in CompanyDaemon.
 */
package com.solbeno.oenoflow.daemons

import com.solbeno.oenoflow.comms.extensions.machineQuery
import com.solbeno.oenoflow.comms.extensions.siteQuery
import com.cyrovel.Machine
import com.cyrovel.apimodels.Site

class MachinesDaemon : NavigationDaemonBase() {
    companion object {
        private var _shared: MachinesDaemon? = MachinesDaemon()
        var shared: MachinesDaemon
            get() {
                if (_shared == null) {
                    _shared = MachinesDaemon()
                }
                return _shared!!
            }
            set(value) {
                _shared = value
            }
        fun reset() {
            _shared = null
        }
    }

    var activeMachineId: String? = null
    var activeSite: Site? = null
    val activeSiteName: String
        get() {
            activeSite?.let {
                return it.name ?: ""
            }
            return ""
        }

    override fun setupDaemon() {
        super.setupDaemon()
        subscribeObservables()
    }

    override fun tearDownDaemon() {
        super.tearDownDaemon()
        unsubscribeObservables()
    }

    var activeMachine: Machine? = null
        set(value) {
            field = value
            // Without a company id nothing can be polled, so every poll is stopped; otherwise a
            // null machine or machine id narrows polling to the company.
            val companyId = SessionDaemon.companyDaemon?.companyId
            if (companyId == null) {
                OenoPollingManager.shared.stopPolling()
                return
            }
            value?.id?.let {
                OenoPollingManager.shared.updatePolling(OenoPollingOptions(companyId = companyId, machineId = it))
            } ?: run {
                OenoPollingManager.shared.updatePolling(OenoPollingOptions(companyId = companyId))
            }
        }

    fun subscribeObservables() {
        machineQuery.activeMachine.subscribe(this) { next, _ ->
            activeMachine = next
            activeMachineId = next.id
        }
        siteQuery.activeSite.subscribe(this) { next, _ ->
            activeSite = next
        }
    }

    fun unsubscribeObservables() {
        machineQuery.activeMachine.unsubscribe(this)
        siteQuery.activeSite.unsubscribe(this)
    }

    fun clearSelectedSite() {
        activeSite = null
    }

}
