/*
 * Base for debug modals built on the form modal: it binds the modal layout, insets and rounds its
 * main container, and lays a veil over the activity's modal container. The veil is shown on view
 * creation and hidden when the exit transition starts. Subclasses supply rows, title and form
 * actions; the defaults here are an empty form, a blank title and no-op submit and validation.
 */
package com.fenlavo.emobakotlin.fragments.devtools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.databinding.FragmentEmModalBinding
import com.fenlavo.emobakotlin.fragments.base.form.EMBaseFormModalFragment
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.widgets.EMVeil
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemCell
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel

open class EMBaseDebugFormModalFragment : EMBaseFormModalFragment() {
    private lateinit var binding: FragmentEmModalBinding
    private var veil: EMVeil? = null
    /**
     * Chooses whether the veil is blurred before it is shown; Overlay shows it without blur.
     */
    private var veilType = VeilType.Overlay

    enum class VeilType {
        Blur,
        Overlay
    }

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

        // Styles run before the veil, which is attached to the activity's modalFragmentContainer,
        // not to this fragment's view.
        setupModalContainerStyles()

        activity?.let {
            veil = EMVeil(it)
            veil?.attach(it.findViewById(R.id.modalFragmentContainer))

            when (veilType) {
                VeilType.Blur -> {
                    veil?.blur(true)
                }
                else -> {
                }
            }

            veil?.show()
        }
    }

    private fun setupModalContainerStyles() {

        val layoutParams = binding.modalMainContainer.layoutParams
        val margin = EMDrawingUtils.dpToPx(context!!, 20)
        (layoutParams as RelativeLayout.LayoutParams).setMargins(margin, margin, margin, margin)
        binding.modalMainContainer.layoutParams = layoutParams

        // set rounded corners
        binding.modalMainContainer.elevation = (4 * context!!.resources.displayMetrics.density)
        binding.modalMainContainer.outlineProvider =
            EMDrawingUtils.getRoundedOutlineProvider(context!!, 10f)
        // Clipping makes the children follow the 10f rounded outline.
        binding.modalMainContainer.clipToOutline = true
        // The root outside the 20dp-inset container is left transparent.
        binding.root.setBackgroundColor(ContextCompat.getColor(context!!, R.color.transparent))
    }

    override fun onStyleConfigUpdated(styleConfig: EMStyleConfig) {
        super.onStyleConfigUpdated(styleConfig)

        // Resets the root to transparent after the base style handling, so a style update does not
        // overwrite the setting made in setupModalContainerStyles.
        view?.setBackgroundColor(
            ContextCompat.getColor(
                context!!,
                R.color.transparent
            )
        )
    }

    override fun onFragmentTransitionExiting() {
        veil?.hide()
    }

    override fun submitForm() {
        // no action
    }

    override fun validationFailed(invalidFields: List<RListItemCell>, msg: String) {
        // no action
    }

    override fun buildFormModels(): List<RListItemModel> {
        // empty form, override
        return ArrayList()
    }

    override val headerTitle: String get() {
        return ""
    }
}
