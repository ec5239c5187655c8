/*
 * Callbacks the status items manager uses to drive its hosting fragment.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.status

import com.cyrovel.apimodels.Alert

interface MachineStatusTabFragmentView{
    fun alertTapped(alert: Alert)
    fun showVirtualHMIScreen()
}
