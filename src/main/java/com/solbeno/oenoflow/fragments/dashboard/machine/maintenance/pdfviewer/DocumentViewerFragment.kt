/*
 * getInstance stores a title and an asset path on a new fragment, and onViewCreated copies that
 * asset into the cache directory and passes the copy to showPdf. showPdf fills pdfPagesContainer
 * with one ImageView per page, switches to showFallback on any exception or OutOfMemoryError, and
 * then hides the progress bar. Subclasses call the protected showPdf and showFallback directly.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.pdfviewer

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.base.POBaseFragment
import timber.log.Timber
import java.io.File

/**
 * Shows a PDF page by page, each page rendered to an image as wide as the screen. This class shows
 * a document from the app's assets; PDFViewerFragment downloads one first.
 */
open class DocumentViewerFragment : POBaseFragment() {

    var title: String = ""
    /**
     * When this is null, onViewCreated has nothing to load, so a subclass must call showPdf
     * itself.
     */
    private var assetPath: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pdfviewer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // PdfRenderer needs a seekable file, so the asset is copied out first.
        assetPath?.let { path ->
            val file = File(requireContext().cacheDir, File(path).name)
            // The copy is named after the asset's last path segment, so docs/manual.pdf becomes
            // manual.pdf in the cache directory, overwriting any earlier copy of that name.
            requireContext().assets.open(path).use { input -> file.outputStream().use { input.copyTo(it) } }
            showPdf(file)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the toolbar shows this fragment's title again after the user
        // returns to it.
        setupActionBar()
    }

    override fun setupActionBar() {
        delegate?.setupToolbar(
            TBOptions(
                listOf(backButton),
                emptyList(),
                TBTitleOptions(EMAppConfigManager.styleConfig?.navigationTitleColor, EMAppConfigManager.styleConfig?.navigationBarColor, title)
            )
        )
    }

    /**
     * A file that is not a readable PDF (a failed download, for one) shows the fallback message.
     */
    protected fun showPdf(file: File) {
        val root = view ?: return
        val pages = root.findViewById<LinearLayout>(R.id.pdfPagesContainer)
        // Clears the pages from an earlier call, so a second showPdf replaces them rather than
        // adding to them.
        pages.removeAllViews()
        try {
            // Each use closes the page, the renderer and the descriptor even when rendering
            // throws. Pages are opened one at a time because PdfRenderer allows only one open
            // page.
            ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
                PdfRenderer(descriptor).use { renderer ->
                    val width = resources.displayMetrics.widthPixels
                    for (index in 0 until renderer.pageCount) {
                        renderer.openPage(index).use { page ->
                            val bitmap = Bitmap.createBitmap(width, width * page.height / page.width, Bitmap.Config.ARGB_8888)
                            // Page content is drawn over the bitmap's existing pixels, so without
                            // this fill, areas the page leaves empty would be transparent.
                            bitmap.eraseColor(Color.WHITE)
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            pages.addView(ImageView(context).apply {
                                adjustViewBounds = true
                                setImageBitmap(bitmap)
                            })
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "PDF not shown: ${file.name}")
            showFallback()
        } catch (e: OutOfMemoryError) {
            // Drops the pages already added so their bitmaps can be released before the fallback
            // shows.
            pages.removeAllViews()
            Timber.e(e, "PDF not shown: ${file.name}")
            showFallback()
        }
        root.findViewById<View>(R.id.progressBar).visibility = View.GONE
    }

    protected fun showFallback() {
        view?.findViewById<View>(R.id.progressBar)?.visibility = View.GONE
        view?.findViewById<View>(R.id.txtDocumentFallback)?.visibility = View.VISIBLE
    }

    companion object {
        /**
         * The fields are set on the new instance, not saved as arguments.
         */
        fun getInstance(title: String, assetPath: String): DocumentViewerFragment {
            val fragment = DocumentViewerFragment()
            fragment.title = title
            fragment.assetPath = assetPath
            return fragment
        }
    }
}
