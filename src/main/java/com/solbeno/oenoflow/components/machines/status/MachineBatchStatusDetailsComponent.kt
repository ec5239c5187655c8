/*
 * Fills a machine's batch status panel from one Machine object. The panel holds a progress view
 * and labelled rows for processed volume, target volume, remaining time, flow rate and
 * trans-membrane pressure. Each row gets a localized label and a value string; missing remaining
 * time shows a dash, and other missing values are left to formattedLabel. Two water flux rows are
 * hidden.
 */
package com.solbeno.oenoflow.components.machines.status

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.solbeno.oenoflow.databinding.ComponentMachineBatchStatusDetailsBinding
import com.cyrovel.Machine
import com.cyrovel.apimodels.RunningStatus
import com.cyrovel.formattedLabel
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.utils.OenoValueFormatter

class MachineBatchStatusDetailsComponent: LinearLayout {

    private lateinit var binding: ComponentMachineBatchStatusDetailsBinding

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

        binding = ComponentMachineBatchStatusDetailsBinding.inflate(
            LayoutInflater.from(context), this,
            true
        )

        updateStyles()

    }

    private fun updateStyles() {
        EMAppConfigManager.getStyleConfig()
    }

    fun setup(machine: Machine){
        val runningStatus: RunningStatus? = machine.runningStatus

        // Remaining time is held in minutes but formatted from seconds, which is why it is
        // multiplied by 60; for example, 90 minutes becomes 5400 seconds. A null value shows a
        // dash.
        val remaining = machine.remainingMinute?.let{OenoValueFormatter.timeStringFromSeconds(machine.remainingMinute!!.times(60))}
            ?: "-"

        // The progress view also receives the running status, which may be null.
        binding.componentMachineProgress.setup(machine.completePercentage, runningStatus)
        binding.componentDisplayProcessed.setup(OenoflowLocalizer.shared.stringForLocalizerKey(
            LocalizableKeys.machinesItemProcessed),machine.processVolume.formattedLabel())
        // The status?. chain hands null to formattedLabel when the machine has no status, instead
        // of throwing.
        binding.componentDisplayTargetVolume.setup(OenoflowLocalizer.shared.stringForLocalizerKey(
            LocalizableKeys.machinesItemTargetVolume),machine.status?.targetVolume.formattedLabel())
        binding.componentDisplayRemaining.setup(OenoflowLocalizer.shared.stringForLocalizerKey(
            LocalizableKeys.machinesItemRemaining), remaining)

        binding.componentDisplayFlowRate.setup(OenoflowLocalizer.shared.stringForLocalizerKey(
            LocalizableKeys.machinesItemFlowRate),machine.status?.flowRate.formattedLabel())

        binding.componentDisplayTMP.setup(OenoflowLocalizer.shared.stringForLocalizerKey(
            LocalizableKeys.machinesItemTransMembranePressure),machine.status?.tmp.formattedLabel())

        // INVISIBLE rather than GONE keeps the space of both water flux rows in the layout, so the
        // other rows do not shift. The average row is never filled here, while the installed row
        // is filled but still hidden.
        binding.componentDisplayAvgWaterFlux.visibility = View.INVISIBLE
        binding.componentDisplayInstalledWaterFlux.setup(OenoflowLocalizer.shared.stringForLocalizerKey(
            LocalizableKeys.machinesItemInstalledWaterFlux),machine.status?.installedWaterFlux.formattedLabel())
        binding.componentDisplayInstalledWaterFlux.visibility = View.INVISIBLE
    }

}
