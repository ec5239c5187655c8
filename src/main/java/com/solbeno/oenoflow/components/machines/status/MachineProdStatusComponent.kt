/*
 * Shows a machine's running status as a colored, localized label. Each constructor inflates the
 * binding and applies fonts and label color, then setup fills in the status text. The binding is
 * public so MachineStatusDetailsComponent can reach the nested last-updated view through it.
 */
package com.solbeno.oenoflow.components.machines.status

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.databinding.ComponentMachineProdStatusBinding
import com.solbeno.oenoflow.models.color
import com.solbeno.oenoflow.models.label
import com.cyrovel.apimodels.RunningStatus
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

class MachineProdStatusComponent : RelativeLayout {
    lateinit var binding: ComponentMachineProdStatusBinding

    constructor(context: Context) : super(context) { init() }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { init() }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init() }

    private fun init() {
        binding = ComponentMachineProdStatusBinding.inflate(LayoutInflater.from(context), this, true)
        updateStyles()
    }

    private fun updateStyles() {
        // Every style, including the fixed size and bold typeface, is applied only when a global
        // style config exists; otherwise the layout defaults stay.
        EMAppConfigManager.styleConfig?.let { styleConfig ->
            binding.tvProdStatus.textSize = 18f
            binding.tvProdStatus.typeface = Typeface.DEFAULT_BOLD
            binding.tvStateLabel.setTextColor(styleConfig.listRowTextLabelColor)
            binding.tvStateLabel.textSize = 12f
        }
    }

    fun setup(status: RunningStatus?) {
        // A null status uses the off color resource for the text and the localized unknown-status
        // string for the label.
        binding.tvProdStatus.setTextColor(ContextCompat.getColor(context, status?.color ?: R.color.machineStatusOffColor))
        binding.tvProdStatus.text = status?.label(context) ?: OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.machinesStatusUnknown)
    }
}
