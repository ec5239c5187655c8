/*
 * Builds the add, edit and view form for a machine's service log as a list of cells: a
 * single-selection category picker and a required multi-line description area, both read-only when
 * the mode is View. Both cells write user input straight back into the shared model object, the
 * picker through its selection callback and the text area through its change listener. Submit
 * reads that same model, stamps it with the active machine id, and either saves an existing log
 * when the model has an id or creates a new one. Assigning the mode refreshes the fields so the
 * read-only state follows it.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.servicelogs.detail

import android.content.Context
import com.fenlavo.emobakotlin.delegates.Copyable
import com.fenlavo.emobakotlin.fragments.base.selection.single.models.SingleSelectionProps
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.SingleSelectionCM
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.TextAreaCM
import com.fenlavo.emobakotlin.widgets.controls.EMEditText
import com.solbeno.oenoflow.daemons.MachinesDaemon
import com.solbeno.oenoflow.daemons.SessionDaemon
import com.solbeno.oenoflow.generated.fragments.dashboard.machine.maintenance.servicelogs.detail.AddEditServiceLogFormManagerGen
import com.cyrovel.ServiceLog
import com.cyrovel.apimodels.ServiceLogCategory
import com.cyrovel.getSelectionItem
import com.cyrovel.getSelectionItems
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.services.ServiceLogService

class AddEditServiceLogFormManager(context: Context, model: Copyable<AddEditServiceLogFormModel>?): AddEditServiceLogFormManagerGen(context, model) {
    /**
     * Each ordinal is used as the insertion index in getFormFields, so the order Category then
     * Description must hold; adding at index 1 to an empty list would throw.
     */
    private enum class Fields {
        Category,
        Description;

        val label: String get() {
            return when (this) {
                Category -> SessionDaemon.localizer.stringForLocalizerKey(
                    LocalizableKeys.maintenanceServiceLogsCategory
                )
                Description -> SessionDaemon.localizer.stringForLocalizerKey(
                    LocalizableKeys.commonDescription
                )
            }
        }

        /**
         * Category's hint reuses its label key; only Description has a separate hint key.
         */
        val hint: String get() {
            return when (this) {
                Category -> SessionDaemon.localizer.stringForLocalizerKey(
                    LocalizableKeys.maintenanceServiceLogsCategory
                )
                Description -> SessionDaemon.localizer.stringForLocalizerKey(
                    LocalizableKeys.commonDescriptionHint
                )
            }
        }

        /**
         * Both limits are effectively unbounded, and only Description's is passed on to an edit
         * text.
         */
        val maxLength: Int get() {
            return when (this) {
                Category -> Integer.MAX_VALUE
                Description -> Integer.MAX_VALUE
            }
        }
    }

    override fun getFormFields(): MutableList<RListItemModel> {
        val fieldList = mutableListOf<RListItemModel>()

        // A null model is replaced by one with every field null, so the cast and the writes below
        // always have a target and the form starts blank.
        if (model == null) model = AddEditServiceLogFormModel(null, null, null, null, null, null)

        with(model as AddEditServiceLogFormModel) {
            val categorySelectionItems = ServiceLogCategory.getSelectionItems()

            // An unset category falls back to the first enum constant, so the picker always has a
            // preselected item and the !! on the next line cannot fail.
            if (category == null) category = ServiceLogCategory.values().first()
            val selectedCategorySelectionItem = category!!.getSelectionItem()

            fieldList.add(
                Fields.Category.ordinal, SingleSelectionCM(
                    Fields.Category.label,
                    selectedCategorySelectionItem.label,
                    Fields.Category.hint,
                    singleSelectionProps = SingleSelectionProps(
                        title = Fields.Category.label,
                        selectionItems = categorySelectionItems,
                        itemSelected = { selectedOption ->
                            category = selectedOption.data as ServiceLogCategory
                            updateFormFields()
                        },
                        preselectedItem = selectedCategorySelectionItem
                    ),
                    overrideBackText = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonBack)
                )
                    .setInReadOnlyMode(mode == AddEditServiceLogFragment.FormMode.View)
                    .setFieldName(Fields.Category.label)
                    .setUseSeparator(false)
            )
            fieldList.add(
                Fields.Description.ordinal,
                TextAreaCM(
                    Fields.Description.label,
                    Fields.Description.hint,
                    text.orEmpty()
                )
                    .setETOptionsBuilder(
                        EMEditText.ETOptionsBuilder()
                            .setTextChangedListener(object : EMEditText.ETOptionsBuilder.TextChangedListener {
                                override fun textChanged(text: String) {
                                    // Empty text is ignored, so the model keeps the last non-empty
                                    // value: typing "ab" then deleting both letters leaves text as
                                    // "a".
                                    if (text.isEmpty()) return
                                    // this@with is needed because the listener's text parameter
                                    // shadows the model's property.
                                    this@with.text = text
                                    updateHistory(this@with)
                                }
                            })
                            .setMaxLength(Fields.Description.maxLength)
                            .setFieldName(Fields.Description.label)
                            .setFieldType(EMEditText.FieldType.MultiLine)
                            .setValidateOnTextChange(false)
                            .setErrorsEnabled(false)
                    )
                    .setInReadOnlyMode(mode == AddEditServiceLogFragment.FormMode.View)
                    .setFieldName(Fields.Description.label)
                    .setIsRequired(true)
                    .setUseSeparator(false)
            )
        }

        return fieldList
    }

    override fun submit(didSubmit: (error: String?) -> Unit) {
        // If the model is missing or of another type, or no machine is active, submit returns
        // without calling didSubmit.
        with(model as? AddEditServiceLogFormModel ?: return) {

            val activeMachineId = MachinesDaemon.shared.activeMachineId ?: return

            this.machineId = activeMachineId

            // An existing log is sent with its stored creator, creation time and customer flag, so
            // those must be non-null here, as must category and text.
            if (id != null) {
                ServiceLogService.sharedService.saveServiceLog(activeMachineId, id!!, ServiceLog(
                    id.orEmpty(),
                    machineId!!,
                    category!!,
                    text!!,
                    createdBy!!,
                    createdTime!!,
                    "",
                    "",
                    isCustomer
                ))
            } else {
                // A new log is sent with empty strings for creator and time, null for the next two
                // values and a false customer flag.
                ServiceLogService.sharedService.createServiceLog(activeMachineId, ServiceLog(
                    id.orEmpty(),
                    machineId!!,
                    category!!,
                    text!!,
                    "",
                    "",
                    null,
                    null,
                    false
                ))
            }

            // Success is reported with a null error straight after the service call, with no
            // result taken from that call.
            didSubmit(null)
        }
    }

    /**
     * Defaults to Add until the owner assigns another mode.
     */
    var mode: AddEditServiceLogFragment.FormMode = AddEditServiceLogFragment.FormMode.Add
        set(value) {
            field = value
            updateFormFields()
        }
}
