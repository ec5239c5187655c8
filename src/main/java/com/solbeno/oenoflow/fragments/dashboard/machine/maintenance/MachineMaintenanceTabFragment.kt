/*
 * Runs a machine's maintenance tab. It registers itself with its items manager through a weak
 * reference. It then carries out the navigation actions declared by
 * MachineMaintenanceTabFragmentView: it adds service-log, data-detail or PDF-viewer screens
 * through EMFragManager, or opens an email for a site-visit request. onRefresh simply asks the
 * manager to fetch again. Opening a document chains two service callbacks, first selecting the
 * document and then requesting its content URL, and only then adds the viewer.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.maintenance

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.fenlavo.emobakotlin.delegates.RefreshableListener
import com.fenlavo.emobakotlin.fragments.base.managers.RefreshableDelegate
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.solbeno.oenoflow.comms.services.firebase.analytics.FirebaseService
import com.solbeno.oenoflow.comms.utils.EmailIntents
import com.solbeno.oenoflow.daemons.CompanyDaemon
import com.solbeno.oenoflow.daemons.MachinesDaemon
import com.solbeno.oenoflow.daemons.SessionDaemon
import com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.datadetail.MaintenanceDataDetailListFragment
import com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.models.MaintenanceDataType
import com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.pdfviewer.PDFViewerFragment
import com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.servicelogs.ServiceLogsListFragment
import com.solbeno.oenoflow.generated.fragments.dashboard.machine.maintenance.MachineMaintenanceTabFragmentGen
import com.cyrovel.apimodels.Document
import com.cyrovel.apimodels.DocumentType
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.services.DocumentsService
import java.lang.ref.WeakReference

class MachineMaintenanceTabFragment : MachineMaintenanceTabFragmentGen(), MachineMaintenanceTabFragmentView, RefreshableDelegate, RefreshableListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (itemsManager as MachineMaintenanceTabItemsManager).listFragmentDelegate = WeakReference(this)
    }

    override fun onRefresh() {
        // Nothing is fetched when itemsManager is null.
        itemsManager?.fetchData()
    }

    override fun setupActionBar() {
        FirebaseService.logScreen("MaintenanceViewController")
    }

    override fun showServiceLogs() {
        // The host context must be a FragmentActivity, otherwise the cast throws.
        EMFragManager.get(context as FragmentActivity).addFragment(ServiceLogsListFragment.getInstance())
    }

    override fun showRequestSiteVisit() {
        // If there is no active company or it has no service email, the fixed fallback address is
        // used.
        val serviceEmail = CompanyDaemon.shared.activeCompany?.serviceContactEmail ?: "service-contact@company.example"
        // The localized body gets the company name, site name and user email in that order, and
        // each one is an empty string when missing.
        val emailBody = String.format(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceRequestSiteVisitEmailBody), CompanyDaemon.shared.activeCompany?.name ?: "", MachinesDaemon.shared.activeSite?.name ?: "", SessionDaemon.shared.getUserEmail() ?: "")

        // This throws if the fragment has no context. If EmailIntents.from returns null, no email
        // is shown.
        EmailIntents.from(context!!)
                ?.sendEmail(serviceEmail, OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceRequestSiteVisitEmailSubject), emailBody)?.show()
    }

    override fun showDocument(document: Document) {
        // Select the document and load its content URL before opening it in the PDF viewer
        DocumentsService.sharedService.selectDocument(document.id) {
            DocumentsService.sharedService.getDocumentContentUrl(MachinesDaemon.shared.activeMachineId, document.id) {
                // Only sparePart gets its own title, so every other type, including null, gets the
                // user-manual title.
                val optionKey = when (document.type) {
                    DocumentType.sparePart -> LocalizableKeys.maintenanceOptionsSpareParts
                    DocumentType.userManual -> LocalizableKeys.maintenanceOptionsUserManual
                    else -> LocalizableKeys.maintenanceOptionsUserManual
                }
                // The callback can arrive after the fragment has lost its activity. In that case
                // it returns without navigating.
                val activity = context as? FragmentActivity ?: return@getDocumentContentUrl
                EMFragManager.get(activity).addFragment(PDFViewerFragment.getInstance(document, OenoflowLocalizer.shared.stringForLocalizerKey(optionKey)))
            }
        }
    }

    override fun showMaintenanceDataDetailScreen(type: MaintenanceDataType) {
        EMFragManager.get(context as FragmentActivity).addFragment(MaintenanceDataDetailListFragment.getInstance(type))
    }
}
