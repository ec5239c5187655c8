/*
 * Callback the items manager uses to ask its screen to open a manual.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.manuals

interface UserManualsFragmentView {
    fun openManual(url: String)
}
