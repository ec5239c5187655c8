/*
 * Lists every stored preference as a key/value text row in a debug form modal. The caller assigns
 * prefs before the form is built, and buildFormModels reads all its entries and renders each value
 * through toString. Submission and validation do nothing. The toolbar offers only a Close button,
 * on the configured navigation bar colour or dark gray.
 */
package com.fenlavo.emobakotlin.fragments.devtools

import android.graphics.Color

import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.services.prefs.EMPrefs
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemCell
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.TextViewCM
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTool

class PrefsViewerModalFragment : EMBaseDebugFormModalFragment() {
    override val headerTitle: String
        get() = "View Shared Prefs"

    /**
     * If this is null, or getAll returns null, the form has no rows.
     */
    var prefs: EMPrefs? = null

    //region Form ----------------
    override fun buildFormModels(): List<RListItemModel> {
        val models: MutableList<RListItemModel> = mutableListOf()

        // Rows are built only when itemsManager is non-null; otherwise an empty list is returned.
        itemsManager?.apply {
            prefs?.getAll()?.apply {
                for((key, value) in this) {
                    // toString renders any stored type as text, so a Boolean true shows as "true"
                    // and an Int 5 shows as "5".
                    models.add(TextViewCM(key, value.toString()))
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
