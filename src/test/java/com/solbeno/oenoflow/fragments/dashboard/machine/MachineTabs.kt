package com.solbeno.oenoflow.fragments.dashboard.machine

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.solbeno.oenoflow.fragments.dashboard.SiteDashboardFragment
import com.solbeno.oenoflow.fragments.security.login.LoginFragment
import stubs.start.AppHost

/** The first view under [root] showing [text] (exactly), or null. */
fun viewWithText(root: View, text: String): View? =
    if ((root as? TextView)?.text?.toString() == text) root
    else (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { viewWithText(g.getChildAt(it), text) } }

/** Taps the first "[text]" under [root] that takes a tap (itself or the row holding it), as a finger would. */
fun tap(root: View, text: String) {
    fun taker(v: View?): View? = if (v == null || v.hasOnClickListeners()) v else taker(v.parent as? View)
    fun find(v: View): View? = if ((v as? TextView)?.text?.toString() == text) taker(v)
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    checkNotNull(find(root)) { "no \"$text\" to tap" }.performClick()
}

/** Starts the app, signs in as the supervisor, taps [machine] on the site dashboard and then the [tab]; the tab's fragment.
 * The dashboard lays out only the rows the screen holds: tests that pick a machine further down run on a tall screen (h1500dp). */
inline fun <reified T : EMBaseFragment> AppHost.openMachineTab(machine: String, tab: MachineTabControllerFragment.TabValue): T {
    start()
    pumpUntil("the login screen") { current is LoginFragment }
    signIn("sophie.martin@verdier.test", "Verdier#2024")
    pumpUntil("$machine on the site dashboard") { (current as? SiteDashboardFragment)?.view?.let { viewWithText(it, machine) } != null }
    tap(current!!.requireView(), machine)
    pumpUntil("the machine screen") { current is MachineTabControllerFragment }
    val machineScreen = current as MachineTabControllerFragment
    pumpUntil("the tabs") { machineScreen.tabLayout?.getTabAt(tab.ordinal) != null }
    machineScreen.tabLayout!!.getTabAt(tab.ordinal)!!.view.performClick()
    pumpUntil("the ${tab.name}") { (machineScreen.activeTabFragment as? T)?.view != null }
    return machineScreen.activeTabFragment as T
}
