/*
 * Shows a machine's completion percentage as text beside a wave fill display colored by running
 * status. init inflates the binding and, when a style config exists, makes the three percentage
 * texts black. setup takes one of two branches: with both percent and status known it shows the
 * number and, for active states, the wave. Otherwise it shows either 0% or a dash and always hides
 * and empties the wave. Both branches then redraw and restart the wave animation, and the alert
 * icon depends on status alone.
 */
package com.solbeno.oenoflow.components.machines.status

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.utils.setVisible
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.POAppState
import com.solbeno.oenoflow.databinding.ComponentMachineProgressBinding
import com.solbeno.oenoflow.models.color
import com.cyrovel.apimodels.RunningStatus
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

class MachineProgressComponent : LinearLayout {
    private lateinit var binding: ComponentMachineProgressBinding

    constructor(context: Context) : super(context) { init() }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { init() }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init() }

    private fun init() {
        binding = ComponentMachineProgressBinding.inflate(LayoutInflater.from(context), this, true)
        updateStyles()
    }

    private fun updateStyles() {
        val styleConfig = EMAppConfigManager.styleConfig
        if (styleConfig != null) {
            // The color is a fixed resource, not from the style config; the config only decides
            // whether it is applied.
            val percentageColour = ContextCompat.getColor(context, R.color.black)
            binding.tvPercentageValue.setTextColor(percentageColour)
            binding.tvPercentLabel.setTextColor(percentageColour)
            binding.tvPercentageLabel.setTextColor(percentageColour)
        }
    }

    fun setup(percentComplete: Int?, status: RunningStatus?) {
        // The animation setting is read from global app state on each setup call, so a change
        // takes effect at the next setup.
        binding.progressWaveDisplay.setAnimationsEnabled(POAppState.animationsEnabled)

        if (percentComplete != null && status != null) {
            binding.tvPercentageValue.text = percentComplete.toString()
            binding.tvPercentLabel.text = "%"
            binding.tvPercentageLabel.text = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonComplete)
            // Idle and off hide the wave even with a known percent, so idle at 40 shows "40 %"
            // with no wave.
            binding.progressWaveDisplay.setVisible(!(status == RunningStatus.idle || status == RunningStatus.off))
            binding.progressWaveDisplay.setWaveColor(ContextCompat.getColor(context, status.color))
            binding.progressWaveDisplay.setWaveFillPercent(percentComplete)
        }
        else {
            // Reached when percent or status is null. An active status with a null percent shows
            // "0 %"; a null status, or idle or off, shows "-" with an empty unit.
            if (status != null && (status != RunningStatus.idle && status != RunningStatus.off)) {
                binding.tvPercentageValue.text = (percentComplete ?: 0).toString()
                binding.tvPercentLabel.text = "%"
            }
            else {
                binding.tvPercentageValue.text = "-"
                binding.tvPercentLabel.text = ""
            }
            binding.tvPercentageLabel.text = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonComplete)

            // In this branch the wave is always hidden with zero fill, and a null status falls
            // back to the off color.
            binding.progressWaveDisplay.setVisible(false)
            binding.progressWaveDisplay.setWaveColor(ContextCompat.getColor(context, status?.color ?: R.color.machineStatusOffColor))
            binding.progressWaveDisplay.setWaveFillPercent(0)
        }

        // invalidate forces a redraw after the color and fill changes; startAnimation runs in both
        // branches, even when the wave is hidden.
        binding.progressWaveDisplay.invalidate()
        binding.progressWaveDisplay.startAnimation()

        // Only pausedByAlert shows the icon, so a null status hides it.
        binding.ivStatusIcon.setVisible(status == RunningStatus.pausedByAlert)
    }
}
