/*
 * Lists every model class of the given database as a tappable debug row; tapping a row opens a
 * DBModelViewerModalFragment for that table in the modal container. Form submit and validation are
 * no-ops, and the toolbar offers only Close.
 */
package com.fenlavo.emobakotlin.fragments.devtools

import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.services.EMDBFlowDatabase
import com.fenlavo.emobakotlin.widgets.adapters.models.OnRListItemTappedListener
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemCell
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.LinkedCM
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTool

class DBViewerModalFragment : EMBaseDebugFormModalFragment() {

    /**
     * Set this before the form is built; while it is null the list is empty.
     */
    var database: EMDBFlowDatabase? = null
    override val headerTitle = "DB Editor"

    override fun submitForm() {
        // no action
    }

    override fun validationFailed(invalidFields: List<RListItemCell>, msg: String) {
        // no action
    }

    override fun buildFormModels(): List<RListItemModel> {
        val retAr = ArrayList<RListItemModel>()

        itemsManager?: return retAr
        database?: return retAr
        // A null model list also yields an empty form.
        val models = database?.getModels()?: return retAr

        models.forEach { model ->
            val action = object : OnRListItemTappedListener {
                override fun itemTapped(position: Int, data: Any?) {
                    val fragment = DBModelViewerModalFragment()
                    // Assigned before the fragment is added, because its headerTitle and rows read
                    // this lateinit field.
                    fragment.model = model

                    // activity!! throws if this fragment is no longer attached when the row is
                    // tapped.
                    EMFragManager.get(activity!!).addFragment(EMFragManager.modalFragmentContainerId, fragment)
                }
            }

            retAr.add(LinkedCM(model.modelClass.simpleName, action))
        }

        return retAr
    }

    override fun setupActionBar() {
        val closeTool = TBTool(TBOptions.ToolType.TextBtn, "Close", -1, backAction)

        // The title bar uses the configured navigation bar color, or dark gray when there is no
        // style config or no color in it.
        val styles = EMAppConfigManager.styleConfig
        setupToolbar(
            TBOptions(
                mutableListOf(closeTool), ArrayList(),
                TBTitleOptions(R.color.white, styles?.navigationBarColor ?: R.color.colorDarkGray, headerTitle )
            )
        )
    }

}
