/*
 * Displays an auto-pilot status as a label, a value and an icon. init() inflates the layout and
 * applies the shared style config once. setup() then maps a nullable flag to the value text and to
 * the icon's tint and visibility. It can be called again whenever the status changes.
 */
package com.solbeno.oenoflow.components.machines.status

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.utils.setVisible
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.databinding.ComponentMachineAutoPilotLabelBinding
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

class MachineAutoPilotLabelComponent: LinearLayout {

    private lateinit var binding: ComponentMachineAutoPilotLabelBinding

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

        binding = ComponentMachineAutoPilotLabelBinding.inflate(
            LayoutInflater.from(context), this,
            true
        )

        updateStyles()

    }

    private fun updateStyles() {
        // When no style config is available, the layout's own text colors and sizes stay in place;
        // the sizes set here are in sp.
        EMAppConfigManager.getStyleConfig()?.let { styleConfig ->
            binding.tvDisplayValue.setTextColor(styleConfig.listRowTextTitleColor)
            binding.tvDisplayValue.textSize = 16f
            binding.tvDisplayValue.setTypeface(Typeface.DEFAULT_BOLD)

            binding.tvDisplayLabel.setTextColor(styleConfig.listRowTextLabelColor)
            binding.tvDisplayLabel.textSize = 12f
        }
    }

    fun setup(autoPilotOn:Boolean?){
        // Null means the status is unknown: the value shows a dash and the icon is hidden.
        if (autoPilotOn == null) {
            binding.tvDisplayValue.text = "-"
            binding.ivAutoPilot.setVisible(false)
        } else {
            if (autoPilotOn) {
                binding.tvDisplayValue.text =
                    OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonYes)

                // SRC_ATOP tints only the icon's opaque pixels, so its shape is kept.
                binding.ivAutoPilot.setColorFilter(
                    ContextCompat.getColor(context, R.color.greenPrimary),
                    PorterDuff.Mode.SRC_ATOP
                )
                binding.ivAutoPilot.setVisible(true)
            } else {
                binding.tvDisplayValue.text =
                    OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonNo)
                // The gray tint is applied even though the icon is hidden just after, so the view
                // no longer carries the green tint from an earlier true call.
                binding.ivAutoPilot.setColorFilter(
                    ContextCompat.getColor(context, R.color.grayPrimary),
                    PorterDuff.Mode.SRC_ATOP
                )
                binding.ivAutoPilot.setVisible(false)
            }
        }
    }
}
