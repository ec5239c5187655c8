/*
 * A LinearLayout that shows an empty-state message made of a text label and an icon from an
 * inflated binding. Every constructor calls init, so the binding exists before any public method
 * runs. The view can be filled in two ways: setup sets both values in one call, and setTextLabel
 * and setIcon each set one value and return this so they can be chained.
 */
package com.solbeno.oenoflow.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.solbeno.oenoflow.databinding.ComponentItemEmptyViewBinding

class TextIconEmptyView : LinearLayout {

    private lateinit var binding: ComponentItemEmptyViewBinding

    private var textLabel: String? = null
    private var iconResId: Int? = null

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
        // Passing this with attachToRoot true places the inflated views inside this LinearLayout;
        // binding is lateinit, so every setter relies on this running first.
        binding = ComponentItemEmptyViewBinding.inflate(LayoutInflater.from(context), this, true)

        // Apply any styles or additional setup
        updateStyles()

        // Set initial text and icon if provided

        textLabel?.let {
            binding.tvEmptyListView?.text = it
        }

        iconResId?.let {
            binding.ivIcon?.setImageResource(it)
        }
    }

    private fun updateStyles() {
        // Reads the style config; nothing is applied from it yet
        EMAppConfigManager.getStyleConfig()
    }

    /**
     * Writes straight to the views without storing the values in textLabel or iconResId, unlike
     * the chained setters.
     */
    fun setup(textLabel: String, iconResId: Int) {
        binding.tvEmptyListView.text = textLabel
        binding.ivIcon.setImageResource(iconResId)
    }

    // Returns the current instance for chaining
    fun setTextLabel(textLabel: String): TextIconEmptyView {
        this.textLabel = textLabel
        binding.tvEmptyListView?.text = textLabel
        return this
    }

    // Returns the current instance for chaining
    fun setIcon(iconResId: Int): TextIconEmptyView {
        this.iconResId = iconResId
        binding.ivIcon?.setImageResource(iconResId)
        return this
    }
}
