/*
 * Tracks the selected company and turns its changes into polling calls on OenoPollingManager. A
 * shared instance is created eagerly and rebuilt on the next read of shared after reset() nulls
 * it. Once set up, it subscribes to companyQuery.activeCompany, whose values go to the
 * activeCompany setter, which mirrors the id into companyId and starts or stops polling. Setup and
 * teardown also drive the shared MachinesDaemon.
 */
package com.solbeno.oenoflow.daemons

import com.solbeno.oenoflow.comms.extensions.companyQuery
import com.cyrovel.ServiceLoader
import com.cyrovel.ServiceMethod
import com.cyrovel.apimodels.Company
import com.cyrovel.services.CompanyService
import com.cyrovel.services.SiteService

class CompanyDaemon : NavigationDaemonBase() {
    companion object {
        private var _shared: CompanyDaemon? = CompanyDaemon()
        var shared: CompanyDaemon
            get() {
                if (_shared == null) {
                    _shared = CompanyDaemon()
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

    var lastSelectedCompanyId: String? = null
    var companyId: String? = null

    fun companySelected(companyId: String, callback: (() -> Unit)? = null) {
        // The getMachines index is cleared only when a non-blank id was already held and the new
        // id differs; on the first selection nothing is cleared.
        if (!this.companyId?.trim { it <= ' ' }.isNullOrEmpty()) {
            if (companyId != this.companyId) {
                ServiceLoader.shared.clearIndexForKey(ServiceMethod.getMachines, companyId)
            }
        }
        this.companyId = companyId
        this.lastSelectedCompanyId = companyId
        CompanyService.sharedService.selectCompany(companyId) {
            SiteService.sharedService.getSites(companyId)
            if (callback != null) {
                callback.invoke()
            }
        }
    }

    var activeCompany: Company? = null
        set(value) {
            field = value
            this.companyId = value?.id
            this.companyId?.let {
                OenoPollingManager.shared.startPolling(OenoPollingOptions(companyId = it))
            } ?: run {
                OenoPollingManager.shared.stopPolling()
            }
        }

    var machinesDaemon: MachinesDaemon? = null

    override fun setupDaemon() {
        super.setupDaemon()
        subscribeObservables()

        this.machinesDaemon = MachinesDaemon.shared
        this.machinesDaemon?.setupDaemon()
    }

    override fun tearDownDaemon() {
        super.tearDownDaemon()
        unsubscribeObservables()
        lastSelectedCompanyId = null
        companyId = null
        activeCompany = null
        this.machinesDaemon?.tearDownDaemon()
    }

    fun subscribeObservables() {
        companyQuery.activeCompany.subscribe(this) { next, _ ->
            activeCompany = next
        }
    }

    fun unsubscribeObservables() {
        companyQuery.activeCompany.unsubscribe(this)
        this.machinesDaemon?.unsubscribeObservables()
    }

    fun clearSelectedCompany() {
        companyId = null
    }
}
