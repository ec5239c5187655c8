/*
 * Fills a machine status panel from a Machine: running status, batch number, auto-pilot, current
 * and next wine, and last-update time. Each row is a child component configured through its own
 * setup method, and missing status fields show "-". The last-update time is formatted by a shared
 * service, and the result is written into the last-updated view nested in the prod status
 * component's binding.
 */
package com.solbeno.oenoflow.components.machines.status

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.utils.setVisible
import com.solbeno.oenoflow.comms.EMJSUtilsSingleton
import com.solbeno.oenoflow.databinding.ComponentMachineStatusDetailsBinding
import com.solbeno.oenoflow.models.data.RelativeTimeDisplay
import com.cyrovel.Machine
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

class MachineStatusDetailsComponent : LinearLayout {
    private lateinit var binding: ComponentMachineStatusDetailsBinding

    constructor(context: Context) : super(context) { init() }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { init() }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init() }

    private fun init() {
        binding = ComponentMachineStatusDetailsBinding.inflate(LayoutInflater.from(context), this, true)
        updateStyles()
    }

    private fun updateStyles() {
        EMAppConfigManager.styleConfig?.let { styleConfig ->
            // Configure any configurable styles here
        }
    }

    fun setup(machine: Machine) {
        // A null running status makes the child show the unknown label in the off color.
        binding.componentProdStatus.setup(machine.runningStatus)

        // Falls back to "-" when either status or its batch number is null.
        binding.componentDisplayBatchNumber.setup(
            label = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.machinesItemBatchNumber),
            value = machine.status?.batchNumber ?: "-"
        )
        binding.componentDisplayAutoPilot.setup(machine.autoPilot)

        binding.componentDisplayCurrentWine.setup(
            label = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.machinesItemCurrentWine),
            value = machine.status?.currentWine ?: "-"
        )

        binding.componentDisplayNextWine.setup(
            label = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.machinesItemNextWine),
            value = machine.status?.nextWine ?: "-"
        )

        // Both wine rows end hidden after every setup call, even though their labels and values
        // were set just above.
        binding.componentDisplayCurrentWine.setVisible(false)
        binding.componentDisplayNextWine.setVisible(false)

        if (machine.status?.lastUpdateTime != null) {
            // The non-null assertion rests on the check above, and the formatted result reaches
            // the nested view only through the callback.
            EMJSUtilsSingleton.sharedService.formatRelativeTime(machine.status?.lastUpdateTime!!) { timeDisplay ->
                binding.componentProdStatus.binding.componentStatusLastUpdated.setup(timeDisplay)
            }
        }
        else {
            // Without an update time, a RelativeTimeDisplay built with null is set directly,
            // bypassing the formatter.
            binding.componentProdStatus.binding.componentStatusLastUpdated.setup(RelativeTimeDisplay(null, true))
        }
    }
}
