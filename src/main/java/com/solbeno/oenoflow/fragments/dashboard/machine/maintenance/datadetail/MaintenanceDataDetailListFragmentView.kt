/*
 * Type the items manager holds as its fragmentView; it declares no members.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.datadetail

interface MaintenanceDataDetailListFragmentView {
}
