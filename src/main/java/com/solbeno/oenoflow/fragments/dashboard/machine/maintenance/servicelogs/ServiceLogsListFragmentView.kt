/*
 * Callbacks the service log list screen adds to the base list view: opening the form to add or
 * view a log and handling a category dropdown pick.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.servicelogs

import com.fenlavo.emobakotlin.widgets.dropdown.component.models.EMBaseDropdownItemDataModel
import com.solbeno.oenoflow.fragments.base.itemmanagers.POBaseListFragmentView
import com.cyrovel.ServiceLog

interface ServiceLogsListFragmentView: POBaseListFragmentView {
    fun showAddServiceLog()
    fun showEditServiceLog(serviceLog: ServiceLog)
    fun dropdownItemSelected(item: EMBaseDropdownItemDataModel)
}
