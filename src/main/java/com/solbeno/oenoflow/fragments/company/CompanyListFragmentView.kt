/*
 * Declares the callbacks through which the company list's items manager reaches its fragment:
 * quick-scroll updates, company selection and alert taps.
 */
package com.solbeno.oenoflow.fragments.company

import com.solbeno.oenoflow.fragments.base.itemmanagers.POBaseListFragmentView
import com.cyrovel.apimodels.Alert

interface CompanyListFragmentView : POBaseListFragmentView {
    fun updateQuickScroll(quickScrollValuesList: MutableList<String>)
    fun companySelected(companyId: String, machineCount: Int)
    fun alertTapped(alert: Alert)
}
