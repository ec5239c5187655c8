/*
 * Shows one database table as a read-only debug form: the title is the table name, and the form
 * lists, for every stored row, one text cell per field declared on the row's class. Submit and
 * validation do nothing, and the toolbar has only a Close button.
 */
package com.fenlavo.emobakotlin.fragments.devtools

import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemCell
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.TextViewCM
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTool
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.ModelAdapter

class DBModelViewerModalFragment : EMBaseDebugFormModalFragment() {
    /**
     * Must be set before the view is built, since headerTitle and buildFormModels read it; reading
     * it unset throws.
     */
    lateinit var model: ModelAdapter<Any>

    override val headerTitle: String get() {
        return model.tableName
    }

    override fun submitForm() {
        // no action
    }

    override fun validationFailed(invalidFields: List<RListItemCell>, msg: String) {
        // no action
    }

    override fun buildFormModels(): List<RListItemModel> {
        val retAr = ArrayList<RListItemModel>()

        itemsManager?: return retAr

        val models = SQLite.select().from(model.modelClass).queryList()
        // Cells carry only the field name with an empty value, so 3 rows of a class with 4
        // declared fields give 12 cells.
        models.forEach { modelObj ->

            modelObj::class.java.declaredFields.forEach { property ->

                retAr.add(TextViewCM(property.name , ""))
            }
        }

        return retAr
    }

    override fun setupActionBar() {
        val closeTool = TBTool(TBOptions.ToolType.TextBtn, "Close", -1, backAction)

        val styles = EMAppConfigManager.styleConfig
        setupToolbar(
            TBOptions(
                mutableListOf(closeTool), ArrayList(),
                TBTitleOptions(R.color.white, styles?.navigationBarColor ?: R.color.colorDarkGray, headerTitle )
            )
        )
    }
}
