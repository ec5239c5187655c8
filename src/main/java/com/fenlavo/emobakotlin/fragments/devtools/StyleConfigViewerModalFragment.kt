/*
 * Lists every property of the app's style config as a read-only text row, reading names and values
 * through Kotlin reflection over EMStyleConfig. The modal's toolbar carries only a Close button,
 * and submitting or failing validation does nothing.
 */
package com.fenlavo.emobakotlin.fragments.devtools

import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemCell
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.TextViewCM
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTool
import kotlin.reflect.full.memberProperties

/**
 * Displays the app's style config
 */
class StyleConfigViewerModalFragment : EMBaseDebugFormModalFragment() {

    override fun buildFormModels(): List<RListItemModel> {
        val items = arrayListOf<RListItemModel>()

        // No rows are built when itemsManager is null or when there is no style config.
        itemsManager?.let {
            // Convert Properties to RListItems
            EMAppConfigManager.getStyleConfig()?.let { styleConfig ->
                items.addAll(EMStyleConfig::class.memberProperties.map { prop ->
                    val key = prop.name
                    // Reads the live value; a null value shows as the text "null" because toString
                    // is called on it.
                    val value = prop.get(styleConfig)
                    TextViewCM(key, value.toString())
                })
            }
        }

        return items
    }

    override fun submitForm() {}
    override fun validationFailed(invalidFields: List<RListItemCell>, msg: String) {}

    //region Customize UI

    override val headerTitle: String get() {
        return "View Style Config"
    }

    override fun setupActionBar() {
        // Configure the app bars options
        val leftOption = TBTool(TBOptions.ToolType.TextBtn, "Close", -1, backAction)
        // Falls back to a fixed color resource when the style config or its bar color is null.
        val actionBarColor = EMAppConfigManager.getStyleConfig()?.navigationBarColor ?: R.color.colorDarkGray
        setupToolbar(
            TBOptions(mutableListOf(leftOption), mutableListOf(),
                TBTitleOptions(R.color.white, actionBarColor, headerTitle)
            )
        )
    }

    //endregion
}
