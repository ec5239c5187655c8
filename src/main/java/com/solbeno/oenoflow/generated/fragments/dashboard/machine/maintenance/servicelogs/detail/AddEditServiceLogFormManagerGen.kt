/*
 * Ties the add/edit service log form model to the base form items manager, which receives the
 * context and the optional copyable model as passed in.
 */
package com.solbeno.oenoflow.generated.fragments.dashboard.machine.maintenance.servicelogs.detail

import android.content.Context

import com.fenlavo.emobakotlin.delegates.Copyable
import com.fenlavo.emobakotlin.fragments.base.form.EMBaseFormItemsManager
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.servicelogs.detail.AddEditServiceLogFormModel

abstract class AddEditServiceLogFormManagerGen(context: Context, model: Copyable<AddEditServiceLogFormModel>?) : EMBaseFormItemsManager(context, model) {
    /**
     * Builds a new empty list on each call, so this level adds no form fields until a subclass
     * overrides it.
     */
    override fun getFormFields(): List<RListItemModel> = arrayListOf()
}
