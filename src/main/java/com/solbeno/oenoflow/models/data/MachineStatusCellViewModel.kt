/*
 * Status-view cell model for one machine, filled directly or built from an API Machine. The
 * secondary constructor turns the machine's processed volume and remaining time into display
 * strings.
 */
package com.solbeno.oenoflow.models.data

import com.cyrovel.apimodels.Alert
import com.cyrovel.apimodels.Machine
import com.cyrovel.apimodels.RunningStatus
import com.cyrovel.formattedLabel
import com.cyrovel.utils.OenoValueFormatter

class MachineStatusCellViewModel(
        var machineId: String?,
        var siteId: String?,
        var machineName: String?,
        var prodStatus: RunningStatus?,
        var autoPilot: Boolean?,
        var processedAmount: String?,
        var remainingAmount: String?,
        var percentComplete: Int?,
        var alerts: List<Alert>?
) {

    /**
     * Neither constructor sets this, so it stays null until a caller assigns it.
     */
    var sectionName: String? = null

    // Remaining minutes are converted to seconds for the time formatter
    constructor(machine: Machine) : this(
            machine.id,
            machine.siteId,
            machine.name,
            machine.runningStatus,
            machine.autoPilot,
            machine.processVolume.formattedLabel(),
            machine.remainingMinute?.let {
                // For example, 90 remaining minutes become 5400 seconds before formatting. A null
                // value skips the formatter and yields a dash, and that string is stored as the
                // remaining amount.
                OenoValueFormatter.timeStringFromSeconds(it * 60)
            } ?: "-",
            machine.completePercentage,
            machine.alerts?.toList())

}
