/*
 * Gives the machine tab controller its layout and builds its tab list from the TabValue enum. Each
 * entry carries a label and an icon resource. The enum has no entries, so tabs starts empty.
 */
package com.solbeno.oenoflow.generated.fragments.dashboard.machine

import android.os.Bundle
import android.view.View

import com.fenlavo.emobakotlin.fragments.base.EMTabControllerFragment
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.base.POBaseTabControllerFragment

open class MachineTabControllerFragmentGen : POBaseTabControllerFragment() {

	@Suppress("EnumEntryName")
	enum class TabValue(val labelResId: Int, val tabIconResId: Int): EMTabControllerFragment.TabProvider {
		// next enum here
	}

	override val layoutResId: Int = R.layout.fragment_machine_tab_controller

	/**
	 * values() is read once per fragment instance, and the result is copied into a MutableList.
	 */
	override val tabs: MutableList<EMTabControllerFragment.TabProvider> = TabValue.values().toMutableList()


	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
	}
}
