/*
 * The callbacks that the items manager reaches through its weak fragment reference.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.production

import com.cyrovel.apimodels.Alert

/**
 * View interface for MachineProductionTabFragment
 */
interface MachineProductionTabFragmentView {
    fun alertTapped(alert: Alert)
    fun showVirtualHMIScreen()
}
