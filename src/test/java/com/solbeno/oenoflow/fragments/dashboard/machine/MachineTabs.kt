package com.solbeno.oenoflow.fragments.dashboard.machine

import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.solbeno.oenoflow.fragments.dashboard.SiteDashboardFragment
import stubs.start.AppHost

/** Starts the app, signs in as the supervisor, taps [machine] on the site dashboard and then the [tab]; the tab's fragment.
 * The dashboard lays out only the rows the screen holds: tests that pick a machine further down run on a tall screen (h1500dp). */
inline fun <reified T : EMBaseFragment> AppHost.openMachineTab(machine: String, tab: MachineTabControllerFragment.TabValue): T {
    start()
    signIn("sophie.martin@verdier.test", "Verdier#2024")
    // The name is looked up inside the dashboard's view, so text from an earlier screen cannot
    // satisfy the wait.
    pumpUntil("$machine on the site dashboard") { (current as? SiteDashboardFragment)?.view?.let { find(machine, it) } != null }
    tap(machine, current!!.requireView())
    pumpUntil("the machine screen") { current is MachineTabControllerFragment }
    val machineScreen = current as MachineTabControllerFragment
    // The tabs can appear after the screen does, so wait for the one at the wanted position.
    pumpUntil("the tabs") { machineScreen.tabLayout?.getTabAt(tab.ordinal) != null }
    // The ordinal is used as the tab position, so TabValue's order must match the order of the
    // tabs.
    machineScreen.tabLayout!!.getTabAt(tab.ordinal)!!.view.performClick()
    // Waits until the active tab fragment is a T with a view, so the cast below holds.
    pumpUntil("the ${tab.name}") { (machineScreen.activeTabFragment as? T)?.view != null }
    return machineScreen.activeTabFragment as T
}
