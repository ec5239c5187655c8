package com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.pdfviewer

import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.welsarix.invocations.observables.EMAppObservable
import com.solbeno.oenoflow.comms.extensions.documentsQuery
import com.solbeno.oenoflow.comms.utils.FileDownloader
import com.cyrovel.apimodels.Document

/**
 * Shows a machine document (user manual, spare parts list): once the content URL selected for
 * the document arrives, the file is downloaded into the app's files and rendered.
 */
class PDFViewerFragment : DocumentViewerFragment() {

    /**
     * Set only through getInstance. While it is null, every emitted URL is ignored.
     */
    private var document: Document? = null
    private var downloadedUrl: String? = null

    override val observables: List<EMAppObservable<*, EMBaseFragment>> get() = listOf(documentsQuery.activeDocumentContentUrl)

    override fun subscribeObservables() {
        documentsQuery.activeDocumentContentUrl.subscribe(this) { contentUrl, _ ->
            val document = document ?: return@subscribe
            // A URL is fetched once; a repeated emission of the same URL does not download again.
            if (contentUrl?.documentId != document.id || contentUrl.url == downloadedUrl) return@subscribe
            // Recorded before the download starts, so the same URL arriving mid-download does not
            // start a second one. A failed download is not tried again for that URL.
            downloadedUrl = contentUrl.url
            FileDownloader.getFile(requireContext(), contentUrl.url, "${document.id}.pdf", document.id,
                { file -> activity?.runOnUiThread { showPdf(file) } },
                { activity?.runOnUiThread { showFallback() } })
        }
    }

    companion object {
        fun getInstance(document: Document, title: String): PDFViewerFragment {
            val fragment = PDFViewerFragment()
            fragment.document = document
            fragment.title = title
            return fragment
        }
    }
}
