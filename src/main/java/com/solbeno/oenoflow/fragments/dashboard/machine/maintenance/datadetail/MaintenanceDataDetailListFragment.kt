/*
 * Shows a list of maintenance data for one MaintenanceDataType, under a toolbar titled with that
 * type and subtitled with the active machine's name. getInstance stores the type both in a field
 * and in the fragment arguments, so onCreate can restore it when the system recreates the
 * fragment. onCreate then passes the type and the fragment itself to the items manager, which
 * chooses the data stream from the type. On each resume the header view is rebuilt, the toolbar is
 * set up with it, and the items manager is asked to fetch data.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.datadetail

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.utils.EMColorUtils
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBShadowOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTool
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.daemons.MachinesDaemon
import com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.models.MaintenanceDataType
import com.solbeno.oenoflow.generated.fragments.dashboard.machine.maintenance.datadetail.MaintenanceDataDetailListFragmentGen

class MaintenanceDataDetailListFragment: MaintenanceDataDetailListFragmentGen(), MaintenanceDataDetailListFragmentView {

    /**
     * Built in setupCustomToolbarHeaderView. setupActionBar force-unwraps it, so the header must
     * be built first.
     */
    private var customToolbarHeaderView: View? = null
    /**
     * Set by getInstance, and from its arguments in onCreate for a fragment recreated by the
     * system.
     */
    private lateinit var maintenanceDataType: MaintenanceDataType

    companion object {
        fun getInstance(type: MaintenanceDataType): MaintenanceDataDetailListFragment {
            val fragment = MaintenanceDataDetailListFragment()
            fragment.maintenanceDataType = type
            // The key "maintenanceDataType" must match the one read back in onCreate.
            fragment.arguments = Bundle().apply { putSerializable("maintenanceDataType", type) }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // After super, the type from the arguments replaces the field when present. If the field
        // was never set and the arguments carry no type, reading it for the items manager throws,
        // because it is lateinit.
        super.onCreate(savedInstanceState)
        (arguments?.getSerializable("maintenanceDataType") as? MaintenanceDataType)?.let { maintenanceDataType = it }
        (itemsManager as MaintenanceDataDetailListItemsManager).maintenanceDataType = maintenanceDataType
        (itemsManager as MaintenanceDataDetailListItemsManager).fragmentView = this
    }

    override fun onResume() {
        super.onResume()
        // Runs before setupActionBar, which needs the header. Rebuilding it on every resume keeps
        // the subtitle on the current active machine.
        setupCustomToolbarHeaderView()
        setupActionBar()
        itemsManager?.fetchData()
    }

    private fun setupCustomToolbarHeaderView() {
        customToolbarHeaderView =
            View.inflate(activity!!, R.layout.toolbar_subtitle_header_view, null)
        // Falls back to white when there is no style config or no navigation colour.
        customToolbarHeaderView!!.setBackgroundColor(EMAppConfigManager.styleConfig?.navigationBarColor ?: Color.WHITE)
        val txtNavTitle: EMTextView = customToolbarHeaderView!!.findViewById(R.id.txtNavTitle)
        val txtNavSubTitle: EMTextView = customToolbarHeaderView!!.findViewById(R.id.txtNavSubTitle)
        // The subtitle is white with its alpha changed by the factor 0.6, so it reads dimmer than
        // the title.
        txtNavSubTitle.setTextColor(EMColorUtils.changeAlpha(Color.WHITE, 0.6f))
        txtNavTitle.text = maintenanceDataType.getTitle()
        val activeMachine = MachinesDaemon.shared.activeMachine
        // Null when no machine is active.
        txtNavSubTitle.text = activeMachine?.name
    }

    /**
     * Sets only a back button, no tools, the custom header as the title with an empty click
     * handler, and no shadow. The colours are null when there is no style config.
     */
    override fun setupActionBar() {
        val navigationColor = EMAppConfigManager.styleConfig?.navigationBarColor
        val navigationTextColor = EMAppConfigManager.styleConfig?.navigationTitleColor
        delegate?.setupToolbar(TBOptions(
            listOf(backButton),
            emptyList<TBTool>(),
            TBTitleOptions(navigationTextColor, navigationColor, customToolbarHeaderView!!, { }),
            TBShadowOptions(false)))
    }
}
