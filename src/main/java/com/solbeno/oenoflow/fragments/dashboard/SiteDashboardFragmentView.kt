/*
 * Declares the callbacks a site dashboard list view answers: opening a machine, tapping an alert
 * and switching the display filter.
 */
package com.solbeno.oenoflow.fragments.dashboard

import com.solbeno.oenoflow.fragments.base.itemmanagers.POBaseListFragmentView
import com.cyrovel.apimodels.Alert

interface SiteDashboardFragmentView: POBaseListFragmentView {
    fun machineSelected(machineId: String, siteId: String)
    fun alertTapped(machineId: String, alert: Alert)
    fun segmentChanged(selectedItemLabel: String)
}
