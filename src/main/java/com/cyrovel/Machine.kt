/*
 * App-side machine model that passes fourteen constructor arguments straight to the API Machine
 * and adds optional detail fields that can be set after construction. getRemainingTimeString turns
 * the inherited remainingMinute into display text through OenoValueFormatter.
 */
package com.cyrovel

import com.cyrovel.apimodels.Alert
import com.cyrovel.apimodels.LifeWarranty
import com.cyrovel.apimodels.MachineHmi
import com.cyrovel.apimodels.MachineMaintenanceDetails
import com.cyrovel.apimodels.MachineStatus
import com.cyrovel.apimodels.Measurement
import com.cyrovel.apimodels.Notification
import com.cyrovel.apimodels.ProductionStep
import com.cyrovel.apimodels.RunningStatus
import com.cyrovel.apimodels.StatusLevel
import com.cyrovel.utils.OenoValueFormatter

class Machine(id: String,
              name: String,
              siteId: String,
              autoPilot: Boolean,
              runningStatus: RunningStatus,
              pausedStatus: Boolean,
              blockPause: Boolean,
              processVolume: Measurement?,
              remainingMinute: Int?,
              completePercentage: Int?,
              hourSinceLastAlarm: String?,
              maintenanceStatus: StatusLevel?,
              membraneStatus: StatusLevel?,
              alerts: List<Alert>) :
    com.cyrovel.apimodels.Machine(id,
        name,
        siteId,
        autoPilot,
        runningStatus,
        pausedStatus,
        blockPause,
        processVolume,
        remainingMinute,
        completePercentage,
        hourSinceLastAlarm,
        maintenanceStatus,
        membraneStatus,
        alerts
    ){
    /**
     * None of these detail fields are in the constructor, so each stays null until assigned and
     * readers must handle null.
     */
    var virtualHMI: MachineHmi? = null
    var status: MachineStatus? = null
    var productionStep: ProductionStep? = null
    var maintenance: MachineMaintenanceDetails? = null
    var notifications: List<Notification>? = null
    var warranty: LifeWarranty? = null
    var siteName: String? = null

    fun getRemainingTimeString(): String {
        // Copying the inherited property into a local lets the null check smart-cast it to Int.
        val remainingMinute = this.remainingMinute
        if (remainingMinute == null) {
            return "-"
        } else {
            // The formatter takes seconds, so 90 minutes are passed as 5400.
            val remainingSecond = remainingMinute * 60
            return OenoValueFormatter.timeStringFromSeconds(remainingSecond)
        }
    }

    /**
     * The empty companion gives other code a Machine.Companion to hang extension functions on.
     */
    companion object {}


}
