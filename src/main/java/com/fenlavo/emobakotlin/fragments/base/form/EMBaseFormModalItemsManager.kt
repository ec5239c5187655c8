/*
 * Supplies form fields by calling a replaceable lambda, so the owning fragment decides which
 * models the base form manager lists.
 */
package com.fenlavo.emobakotlin.fragments.base.form

import android.content.Context
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel

open class EMBaseFormModalItemsManager(context: Context) : EMBaseFormItemsManager(context, null) {
    /**
     * Until this lambda is replaced, getFormFields returns a new empty list.
     */
    open var modelFetcher: () -> MutableList<RListItemModel> = { mutableListOf() }
    override fun getFormFields(): MutableList<RListItemModel> {
        return modelFetcher()
    }
}
