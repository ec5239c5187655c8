/*
 * Shows a single bitmap in a debug modal. After the base view is created, it inflates the image
 * viewer layout, binds it, hands it to the base class as content and puts imageBitmap into the
 * photo view. The toolbar has one Close text button wired to backAction, coloured from the app
 * style config when there is one.
 */
package com.fenlavo.emobakotlin.fragments.devtools

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.databinding.FragmentModalImageViewerBinding
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTool

class EMPhotoViewerFragment : EMBaseDebugModalFragment() {

    private lateinit var binding: FragmentModalImageViewerBinding

    /**
     * Read only in onViewCreated, so it must be assigned before the view is created; setting it
     * later does not change the shown image.
     */
    var imageBitmap: Bitmap? = null

    //region Lifecycle ----------------
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val vi = activity!!.layoutInflater
        val contentView = vi.inflate(R.layout.fragment_modal_image_viewer, null,  false)
        binding = FragmentModalImageViewerBinding.bind(contentView)
        setContentView(contentView)

        // With no bitmap the photo view is left as the layout defines it.
        if (imageBitmap != null) {
            binding.ivPhoto.setImageBitmap(imageBitmap)
        }
    }

    override fun setupActionBar() {
        // Toolbar
        val rightToolColor = if (EMAppConfigManager.styleConfig != null) {
            EMAppConfigManager.styleConfig!!.buttonTintColor
        } else {
            Color.WHITE
        }

        val closeTool =  TBTool(TBOptions.ToolType.TextBtn, "Close", rightToolColor, backAction)

        // The bar background comes from the navigation bar colour, or the dark gray resource
        // without a style config.
        val backgroundColor = if (EMAppConfigManager.styleConfig != null) {
            EMAppConfigManager.styleConfig!!.navigationBarColor
        } else {
            R.color.colorDarkGray
        }

        val config = TBOptions(mutableListOf(closeTool),
            mutableListOf(),
            TBTitleOptions(R.color.white, backgroundColor, ""))
        setupToolbar(config)
    }
}
