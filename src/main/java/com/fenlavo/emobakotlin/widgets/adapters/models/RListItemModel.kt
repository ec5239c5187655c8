package com.fenlavo.emobakotlin.widgets.adapters.models

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.jaychang.srv.SimpleViewHolder

/**
 * A cellmodel is a representation of data that
 * can be placed in a list or other provided views.
 * For example on books a cellmodel for a list could be,
 * a list model, containing title and author, or a card model containing
 * category and price.
 *
 * A cellmodel can be based on a specific datamodel through [dataModel],
 * this way there is a strong relationship between the model of the cell
 * and access to the original data.
 */

abstract class RListItemModel(@LayoutRes open val layoutResId: Int,
                              var dataModel: RDataModel? = null) {

    /**
     * Defaults to null for models that have no value.
     */
    open fun getValue(): Any? = null
    var sectionName: String = ""
    var showSectionCount: Boolean = true

    /**
     * Gives the model an identity.
     */
    abstract fun getHash(): String
    abstract fun setHash(value: String)

    fun setSectionName(sectionName: String): RListItemModel {
        this.sectionName = sectionName
        return this
    }

    fun setShowSectionCount(showSectionCount: Boolean): RListItemModel {
        this.showSectionCount = showSectionCount
        return this
    }

    /**
     * Models default to valid; subclasses can override this to report invalid input.
     */
    open fun isValid(): Boolean = true
    open fun setValid(isValid: Boolean) {}

    /**
     * Override this to return a custom holder such as FormRListItemModel.ViewHolder, because
     * setupCell checks the holder type.
     */
    open fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return SimpleViewHolder(cellView)
    }

    open fun cellRemoved(holder: SimpleViewHolder?, position: Int) {}

    /**
     * Called on every bind, so it must fully reset any state the holder keeps from its previous
     * use.
     */
    abstract fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?)
    abstract fun styleDidUpdate(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?, style: EMStyleConfig)
    abstract fun unbindCell(holder: SimpleViewHolder, position: Int)
}
