/*
 * Lists the app's fragment stacks in a debug form modal, with one section per stack. onCreate
 * turns on sections and takes the stack map from EMFragManager for the hosting activity, so the
 * list shows the stacks as they were when the modal was created. buildFormModels turns each entry
 * into a numbered text row and disables the rows for debug tool fragments. There is nothing to
 * submit, so the submit and validation hooks are empty, and the toolbar offers only Close.
 */
package com.fenlavo.emobakotlin.fragments.devtools

import android.graphics.Color
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemCell
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.TextViewCM
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTool

class FragmentStackViewerFragment : EMBaseDebugFormModalFragment()
{
    override val headerTitle: String
        get() = "View Fragment Hierarchy"

    /**
     * Each key is a section title and each value holds that stack's fragment names in order;
     * onCreate replaces the whole map.
     */
    var fragmentStack: Map<String, List<String>> = mutableMapOf<String, List<String>>()

    //region Lifecycle ----------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hasSections = true
        // context is cast to FragmentActivity, so this fails when the modal is not attached to
        // one.
        fragmentStack = EMFragManager.get(context as FragmentActivity).getFragmentStackMap()
    }

    //endregion

    //region Form ----------------
    override fun buildFormModels(): List<RListItemModel>
    {
        val models: MutableList<RListItemModel> = mutableListOf()
        // Entries must match these names exactly to be shown disabled with a (debug) label.
        val debugFragments = listOf("DebugModalFragment", "FragmentStackViewerFragment")

        // Rows are built only when itemsManager is non-null; otherwise an empty list is returned.
        itemsManager?.apply {
            for ((sectionTitle, fragStackArr) in fragmentStack) {

                for (index in fragStackArr.indices) {
                    val previousFragmentText = fragStackArr[index]
                    val isDebugFrag = debugFragments.contains(previousFragmentText)

                    // Numbering is 1-based and restarts in each section. For example, a stack of
                    // Home then DebugModalFragment gives "1. Home" and a disabled "2.
                    // DebugModalFragment" row labelled (debug).
                    val fragmentPrefixTitle = "${index+1}. "
                    val fragmentName = fragmentPrefixTitle + previousFragmentText
                    val debugText = if (isDebugFrag) "(debug)" else ""
                    models.add(
                        TextViewCM(fragmentName, debugText)
                            .setDisabled(isDebugFrag)
                            .setSectionName(sectionTitle))
                }
            }
        }

        return models
    }

    override fun submitForm() {}
    override fun validationFailed(invalidFields: List<RListItemCell>, msg: String) {}
    //endregion

    override fun setupActionBar() {
        // Toolbar
        val closeTool =  TBTool(TBOptions.ToolType.TextBtn, "Close", Color.WHITE, backAction)

        // Falls back to the dark gray resource when no style config is set.
        val backgroundColor = if (EMAppConfigManager.styleConfig != null) {
            EMAppConfigManager.styleConfig!!.navigationBarColor
        } else {
            R.color.colorDarkGray
        }
        val config = TBOptions(mutableListOf(closeTool),
                mutableListOf(),
                TBTitleOptions(R.color.white, backgroundColor, headerTitle))
        setupToolbar(config)
    }
}
