/*
 * Abstract form manager for an AddCostTierFormModel wrapped as Copyable, which may be null and is
 * handed straight to the base form manager.
 */
package com.solbeno.oenoflow.generated.fragments.settings.utilitycosts.form

import android.content.Context
import com.fenlavo.emobakotlin.delegates.Copyable
import com.fenlavo.emobakotlin.fragments.base.form.EMBaseFormItemsManager
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.solbeno.oenoflow.fragments.settings.utilitycosts.form.AddCostTierFormModel

abstract class AddCostTierFormManagerGen(
        context: Context,
        model: Copyable<AddCostTierFormModel>?
): EMBaseFormItemsManager(context, model) {

    /**
     * Returns a new empty list on each call, so the form has no fields unless a subclass overrides
     * this.
     */
    open override fun getFormFields(): List<RListItemModel> {
        return mutableListOf()
    }
    
}
