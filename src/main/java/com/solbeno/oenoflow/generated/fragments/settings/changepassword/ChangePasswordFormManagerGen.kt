/*
 * Abstract form manager for password changes that hands the context and an optional copyable form
 * model to its base class.
 */
package com.solbeno.oenoflow.generated.fragments.settings.changepassword

import android.content.Context
import com.fenlavo.emobakotlin.delegates.Copyable
import com.fenlavo.emobakotlin.fragments.base.form.EMBaseFormItemsManager
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.solbeno.oenoflow.fragments.settings.changepassword.ChangePasswordFormModel

abstract class ChangePasswordFormManagerGen(
    context: Context,
    model: Copyable<ChangePasswordFormModel>?
) : EMBaseFormItemsManager(context, model) {


    /**
     * Each call returns a new empty list, so the form has no fields unless a subclass overrides
     * this.
     */
    override fun getFormFields(): MutableList<RListItemModel> {
        return java.util.ArrayList()
    }

}
