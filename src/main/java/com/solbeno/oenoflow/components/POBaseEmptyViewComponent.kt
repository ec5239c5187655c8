/*
 * Shows a placeholder for list screens in one of two layouts: an empty-state block with icon and
 * text, or an error block with title, message and retry button. The binding is inflated once in
 * init, and every later call works on it. Setters store values and return the component so calls
 * can be chained. The stored text and icon reach the views only when updateUIForMode runs, which
 * happens at construction and on each setEmptyViewMode call, so set them before the mode.
 */
package com.solbeno.oenoflow.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.utils.setVisible
import com.solbeno.oenoflow.comms.utils.ui.FormControlType
import com.solbeno.oenoflow.comms.utils.ui.POUIUtils
import com.solbeno.oenoflow.databinding.ComponentBaseEmptyViewBinding
import com.solbeno.oenoflow.fragments.base.itemmanagers.EmptyViewMode

class POBaseEmptyViewComponent : LinearLayout {


    /**
     * Assigned in init, which every constructor calls; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ComponentBaseEmptyViewBinding

    private var emptyViewText: String? = null
    private var emptyViewIconResId: Int? = null
    /**
     * Defaults to Empty, so a freshly built component shows the empty-state block until another
     * mode is set.
     */
    private var emptyViewMode: EmptyViewMode = EmptyViewMode.Empty
    private var onRetryClickListener: OnClickListener? = null

    /**
     * Initializers
     */

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }


    private fun init() {

        binding = ComponentBaseEmptyViewBinding.inflate(LayoutInflater.from(context), this, true)
        updateStyles()
        // The listener is still null here, because field initializers run before the constructor
        // body; a real listener arrives through setRetryListener.
        binding.btnRetry.setOnClickListener(onRetryClickListener)
        updateUIForMode()

    }

    private fun updateUIForMode() {

        // Hides every block first so a mode switch never leaves the previous layout showing; a
        // mode other than ErrorRetry or Empty ends with all of them hidden.
        binding.tvEmptyTitle.setVisible(false)
        binding.tvEmptyMessage.setVisible(false)
        binding.btnRetry.setVisible(false)
        binding.containerEmptyDisplay.setVisible(false)
        binding.btnRetry.setTextColor(
            POUIUtils.FormControls.getColorStateListForFormControlType(
                context,
                FormControlType.PositiveButton
            )
        )

        // If we are in "Retry" error mode, we show those components
        if (emptyViewMode == EmptyViewMode.ErrorRetry) {

            binding.tvEmptyTitle.setVisible(true)
            binding.tvEmptyMessage.setVisible(true)
            binding.btnRetry.setVisible(true)

        } else if (emptyViewMode == EmptyViewMode.Empty) {
            binding.containerEmptyDisplay.setVisible(true)
            binding.btnRetry.setVisible(false)

            // A null icon leaves whatever image the view already holds.
            emptyViewIconResId?.let {
                binding.ivIcon.setImageResource(it)
            }

            // A null text clears the label.
            binding.tvEmptyListView.text = emptyViewText

        }
    }

    private fun updateStyles() {
        val style = EMAppConfigManager.getStyleConfig()

    }

    /**
     * Public functions
     */

    fun setRetryListener(onRetryClickListener: OnClickListener?): POBaseEmptyViewComponent {

        // Kept in the field so onAttachedToWindow can rebind it after a detach cleared the button.
        this.onRetryClickListener = onRetryClickListener

        binding.btnRetry?.setOnClickListener(onRetryClickListener)

        return this
    }

    fun setEmptyViewMode(emptyViewMode: EmptyViewMode): POBaseEmptyViewComponent {
        this.emptyViewMode = emptyViewMode
        updateUIForMode()
        return this
    }

    /**
     * Only stored; the label changes on the next setEmptyViewMode call, and the same holds for
     * setEmptyViewIcon.
     */
    fun setEmptyViewText(emptyViewText: String): POBaseEmptyViewComponent {
        this.emptyViewText = emptyViewText
        return this
    }

    fun setEmptyViewIcon(emptyViewIconResId: Int): POBaseEmptyViewComponent {
        this.emptyViewIconResId = emptyViewIconResId

        return this
    }

    /**
     * Drops the click listener so the button stops referring to it once detached. The stored
     * listener is reattached on a later attach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        binding.btnRetry.setOnClickListener(onRetryClickListener)
    }

    /**
     * Clears the button's listener while off-window, and the field keeps it for the next attach.
     */
    override fun onDetachedFromWindow() {
        binding.btnRetry.setOnClickListener(null)
        super.onDetachedFromWindow()
    }


}
