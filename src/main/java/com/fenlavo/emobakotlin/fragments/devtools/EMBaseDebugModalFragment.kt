/*
 * Base for non-form debug modals: it binds the modal layout and gives its main container 20dp
 * margins, 4dp elevation and a rounded, clipped outline on a transparent root. It also creates a
 * veil that is hidden when the exit transition starts.
 */
package com.fenlavo.emobakotlin.fragments.devtools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.databinding.FragmentEmModalBinding
import com.fenlavo.emobakotlin.fragments.base.EMModalFragment
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.widgets.EMVeil

open class EMBaseDebugModalFragment : EMModalFragment() {
    /**
     * Set in onCreateView; styling reads it, so it is valid only after the view is created.
     */
    private lateinit var binding: FragmentEmModalBinding
    private var veil: EMVeil? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Binds the modal layout that EMModalFragment inflates, so its content and toolbar containers are set.
        binding = FragmentEmModalBinding.bind(super.onCreateView(inflater, container, savedInstanceState)!!)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The passed view is the root returned by onCreateView, so its background becomes
        // transparent here.
        setupModalContainerStyles(view)

        // The veil is only created here, and only when an activity is present; unlike the form
        // variant it is not attached or shown, and the hide on exit does nothing when the activity
        // was null.
        activity?.let {
            veil = EMVeil(it)
        }
    }

    private fun setupModalContainerStyles(view: View) {
        val layoutParams = binding.modalMainContainer.layoutParams
        val margin = EMDrawingUtils.dpToPx(context!!, 20)
        (layoutParams as RelativeLayout.LayoutParams).setMargins(margin, margin, margin, margin)
        binding.modalMainContainer.layoutParams = layoutParams

        // set rounded corners
        binding.modalMainContainer.elevation = (4 * context!!.resources.displayMetrics.density)
        binding.modalMainContainer.outlineProvider =
            EMDrawingUtils.getRoundedOutlineProvider(context!!, 10f)
        binding.modalMainContainer.clipToOutline = true
        view.setBackgroundColor(ContextCompat.getColor(context!!, R.color.transparent))
    }

    override fun onFragmentTransitionExiting() {
        veil?.hide()
    }
}
