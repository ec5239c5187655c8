/*
 * Shows a label and value pair as two text views inflated into this LinearLayout. Every
 * constructor inflates the layout and then styles it. Styling only happens when a style config is
 * loaded and uses its colors, a bold 16 sp value and a 12 sp label. setup fills in both texts and
 * can override the value's color afterwards.
 */
package com.solbeno.oenoflow.components

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.solbeno.oenoflow.databinding.ComponentDisplayLabelBinding

class DisplayLabelComponent : LinearLayout {
    private lateinit var binding: ComponentDisplayLabelBinding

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
        // Attaches the inflated layout to this view. updateStyles relies on the binding created
        // here.
        binding = ComponentDisplayLabelBinding.inflate(LayoutInflater.from(context), this, true)

        updateStyles()
    }

    private fun updateStyles() {
        EMAppConfigManager.styleConfig?.run {
            binding.tvDisplayValue.setTextColor(listRowTextTitleColor)
            // Without a unit argument, setTextSize treats the number as sp.
            binding.tvDisplayValue.setTextSize(16f)
            binding.tvDisplayValue.setTypeface(Typeface.DEFAULT_BOLD)

            binding.tvDisplayLabel.setTextColor(listRowTextLabelColor)
            binding.tvDisplayLabel.setTextSize(12f)

        }
    }

    /**
     * overrideValueColor is a color resource id, resolved through ContextCompat. It replaces the
     * config color set during init, and a null value leaves that color unchanged.
     */
    fun setup(label: String, value: String, overrideValueColor: Int? = null) {
        binding.tvDisplayValue.text = value
        binding.tvDisplayLabel.text = label
        overrideValueColor?.let { color ->
            binding.tvDisplayValue.setTextColor(
                ContextCompat.getColor(
                    context,
                    color
                )
            )
        }
    }
}
