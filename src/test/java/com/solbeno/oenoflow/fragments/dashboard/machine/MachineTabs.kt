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

/** Taps the row or button showing [text] under [root] as a finger would: the nearest view that takes clicks. */
fun tap(root: View, text: String) {
    var v: View? = checkNotNull(viewWithText(root, text)) { "no \"$text\" on screen" }
    while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
    checkNotNull(v) { "\"$text\" takes no tap" }.performClick()
}

/** Starts the app, signs in as the supervisor, taps [machine] on the site dashboard and then the [tab]; the tab's fragment. */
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
