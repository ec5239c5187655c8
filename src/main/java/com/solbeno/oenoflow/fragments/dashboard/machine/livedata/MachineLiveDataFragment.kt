/*
 * Shows a machine's live data screen: the items manager builds the list rows, while this fragment
 * keeps the toolbar titled with the active machine's name. It subscribes to the active machine
 * observable, stores each emitted machine and rebuilds the toolbar. On create it hands the items
 * manager a weak reference to itself, and on each resume it refreshes the toolbar, asks the
 * manager to fetch data and logs the screen view.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.livedata

import android.os.Bundle
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTool
import com.welsarix.invocations.observables.EMAppObservable
import com.solbeno.oenoflow.comms.extensions.machineQuery
import com.solbeno.oenoflow.comms.services.firebase.analytics.FirebaseService
import com.solbeno.oenoflow.generated.fragments.dashboard.machine.livedata.MachineLiveDataFragmentGen
import com.cyrovel.Machine
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import java.lang.ref.WeakReference

class MachineLiveDataFragment : MachineLiveDataFragmentGen(), MachineLiveDataFragmentView {
    /**
     * Null until the active machine observable first emits; until then the toolbar title is
     * formatted with a null name argument.
     */
    private var activeMachine: Machine? = null

    companion object {
        fun getInstance(): MachineLiveDataFragment {
            return MachineLiveDataFragment()
        }
    }


    /**
     * A new list is built on every read and holds only the active machine observable.
     */
    override val observables: MutableList<EMAppObservable<*, EMBaseFragment>>
        get() {
            return mutableListOf<EMAppObservable<*, EMBaseFragment>>(
                this.machineQuery.activeMachine
            )
        }

    // When this data changes, update the UI associated with it.
    private fun setActiveMachine(value: Machine) {
        activeMachine = value
        setupActionBar()
    }

    /**
     * Casts itemsManager to MachineLiveDataItemsManager, so any other manager type, or none,
     * throws here; the weak reference lets the manager reach this fragment without keeping it
     * alive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (itemsManager as MachineLiveDataItemsManager).listFragmentDelegate = WeakReference(this)
    }

    override fun onResume() {
        super.onResume()

        setupActionBar()
        itemsManager?.fetchData()
        FirebaseService.logScreen("VirtualHMIViewController")
    }

    /**
     * Shows the back button as the only leading tool and no trailing tools; the bar colours come
     * from the style config and are null when no style config is returned.
     */
    override fun setupActionBar() {
        val backgroundColor = EMAppConfigManager.getStyleConfig()?.navigationBarColor
        val titleColor = EMAppConfigManager.getStyleConfig()?.navigationTitleColor

        delegate?.setupToolbar(
            TBOptions(
                listOf(backButton) as List<TBTool>,
                emptyList<TBTool>(),
                TBTitleOptions(
                    titleColor,
                    backgroundColor,
                    String.format(
                        OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.virtualhmiTitleMobile),
                        this.activeMachine?.name
                    )
                )
            )
        )
    }

    override fun subscribeObservables() {
        this.machineQuery.activeMachine.subscribe(this) { activeMachine, _ ->
            this.setActiveMachine(activeMachine)
        }
    }
}
