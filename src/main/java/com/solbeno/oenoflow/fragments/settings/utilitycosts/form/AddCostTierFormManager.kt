/*
 * Builds the form for one utility cost tier, keeps edits in an AddCostTierFormModel, checks
 * required fields and sends the result to UtilityCostService. getFormFields creates a blank model
 * if none was given. It then adds a utility title cell and a currency text field whose listener
 * parses each edit into costPerUnit and calls updateHistory. handleValidation walks the inherited
 * items list, and isValid turns its error cells into a pass flag. submit reads the same model and
 * saves it for the current company and active site.
 */
package com.solbeno.oenoflow.fragments.settings.utilitycosts.form

import android.content.Context
import com.fenlavo.emobakotlin.delegates.Copyable
import com.fenlavo.emobakotlin.widgets.adapters.models.FormRListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemCell
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.SelectionItem
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.SingleSelectionCM
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.TextFieldCM
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.TextViewCM
import com.fenlavo.emobakotlin.widgets.controls.EMEditText
import com.solbeno.oenoflow.comms.utils.POUtils
import com.solbeno.oenoflow.daemons.CompanyDaemon
import com.solbeno.oenoflow.daemons.MachinesDaemon
import com.solbeno.oenoflow.daemons.SessionDaemon
import com.solbeno.oenoflow.generated.fragments.settings.utilitycosts.form.AddCostTierFormManagerGen
import com.cyrovel.apimodels.UtilityCostItem
import com.cyrovel.apimodels.UtilityType
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.services.UtilityCostService
import com.cyrovel.getCurrencyFormatter
import com.cyrovel.getSelectionItems
import com.cyrovel.getTitle
import java.text.NumberFormat

class AddCostTierFormManager(
    context: Context,
    model: Copyable<AddCostTierFormModel>?,
) : AddCostTierFormManagerGen(context, model) {

    /**
     * label and fieldName resolve the same localizer key, so both return the same text; maxLength
     * is a fixed 50 for every field.
     */
    private enum class Fields {
        UtilityType,
        CostPerUnit;

        val label: String
            get() = when (this) {
                UtilityType -> SessionDaemon.localizer.stringForLocalizerKey(LocalizableKeys.utilityCostsUtilityType)
                CostPerUnit -> SessionDaemon.localizer.stringForLocalizerKey(LocalizableKeys.utilityCostsCostPerUnit)
            }

        val hint: String
            get() = when (this) {
                UtilityType -> SessionDaemon.localizer.stringForLocalizerKey(LocalizableKeys.utilityCostsUtilityTypePlaceholder)
                CostPerUnit -> SessionDaemon.localizer.stringForLocalizerKey(LocalizableKeys.utilityCostsCostPerUnitPlaceholder)
            }

        val fieldName: String
            get() = when (this) {
                UtilityType -> SessionDaemon.localizer.stringForLocalizerKey(LocalizableKeys.utilityCostsUtilityType)
                CostPerUnit -> SessionDaemon.localizer.stringForLocalizerKey(LocalizableKeys.utilityCostsCostPerUnit)
            }

        val maxLength: Int
            get() = 50
    }

    fun getCostPerUnitValue(_value: String, formatter:NumberFormat?=null):Double {
        var value: String = _value


        // move a leading euro sign behind the amount
        if (value.startsWith("€")) {
            // After this, input "€12" is parsed as "12" followed by a non-breaking space and "€".
            value = value.drop(1) + "\u00A0" + "€" //(non-breaking space)
        }



        try {
            if (formatter != null) {
                return formatter.parse(value).toDouble()
            }

            return POUtils.currencyFormatter.parse(value).toDouble()

        } catch (e: Exception) {
            try {
                return value.toDouble()
            } catch (e: Exception) {
                return 0.0
            }
        }
    }

    override fun getFormFields(): List<RListItemModel> {

        val items: MutableList<RListItemModel> = mutableListOf()

        // A blank model is installed on the manager itself, so the cast below succeeds and the
        // text listener and submit all work on this same instance.
        if (model == null) {
            model = AddCostTierFormModel(null, null, null, null, null, null)
        }

        val model = this.model as AddCostTierFormModel

        if (model.utility != null) {
            val utilitySelection = UtilityType.getSelectionItems().firstOrNull {
                (it as SelectionItem).id == model.utility!!.ordinal
            } as SelectionItem
        }

        val tierMinText = model.tierMin?.toString()
        val tierMaxText = model.tierMax?.toString()

        items.add(TextViewCM(
            Fields.UtilityType.label,
            model.utility?.getTitle(),
            false
        ))

        // The value exists only when both cost and currency are set; with cost 3.5 and no currency
        // it stays null, and the field then shows null rather than "0".
        val value = model.costPerUnit?.let {
            if (model.currency == null) return@let null
            model.currency!!.getCurrencyFormatter().format(it)
        }
        // Fields.CostPerUnit.ordinal is 1, which places this cell right after the utility cell at
        // index 0; the insert works only because exactly one item precedes it.
        items.add(Fields.CostPerUnit.ordinal,
            TextFieldCM(
                Fields.CostPerUnit.label,
                Fields.CostPerUnit.hint,
                if (model.costPerUnit != null) value else "0"
            )
                .setETOptionsBuilder(EMEditText.ETOptionsBuilder()
                    .setTextChangedListener { text ->
                        if (text.isEmpty()) return@setTextChangedListener

                        // Parses with the same currency formatter used for display, then passes
                        // the updated model to updateHistory on every non-empty change.
                        model.costPerUnit = getCostPerUnitValue(text, model.currency?.let{ it.getCurrencyFormatter()})
                        updateHistory(model)
                    }
                    .setIsNumeric(true)
                    .setNumberFormatter(model.currency?.let{ it.getCurrencyFormatter()})
                    .setFieldType(EMEditText.FieldType.Currency)
                    .setFieldName(Fields.CostPerUnit.fieldName)
                    .setValidateOnTextChange(false)
                    .setErrorsEnabled(false))
                .setFieldName(Fields.CostPerUnit.fieldName)
                .setIsRequired(true)
                .setUseSeparator(false)
        )

        return items
    }

    /**
     * Collects failing cells: a required SingleSelectionCM with a null value, any other required
     * FormRListItemModel whose value is not a non-empty String, and a TextFieldCM whose custom
     * callback returns false. A cell failing both checks is added twice.
     */
    override fun handleValidation(): List<RListItemCell> {

        val errorCells = mutableListOf<RListItemCell>()

        for (cell in items) {

            val data = cell.data
            if (useInlineErrors) {
                (cell.data as? FormRListItemModel)?.clearError()
            }
            val value: Any? = data.getValue()
            val strValue = (value as? String)
            if (data is SingleSelectionCM) {
                if (data.isRequired && value == null) errorCells.add(cell)
            } else if (data is FormRListItemModel && data.isRequired && strValue.isNullOrEmpty()) {
                errorCells.add(cell)
            }

            if (data is TextFieldCM) {
                data.etOptionsBuilder?.customValidationCallback?.let { validation ->
                    if (!validation.callback(data.value!!)) {
                        errorCells.add(cell)
                    }
                }
            }
        }

        return errorCells
    }

    /**
     * The flag is true only when handleValidation found no error cells.
     */
    override fun isValid(): Pair<Boolean, List<RListItemCell>> =
        handleValidation().let{Pair(it.isEmpty(), it)}

    /**
     * Main method to submit form
     */
    override fun submit(didSubmit: (notice: String?)->Unit) {

        fun save() {

            // A model of another type, no company id or no active site each end save without
            // calling the service.
            val model = this.model as? AddCostTierFormModel ?: return

            val companyId = CompanyDaemon.shared.companyId ?: return
            val plantId = MachinesDaemon.shared.activeSite?.id ?: return

            //if max is set, but not min then set min to 0.0
            if (model.tierMax != null && model.tierMin == null) {
                // This is written into the model, so the form keeps 0.0 after saving.
                model.tierMin = 0.0
            }

            // A null id is sent as an empty string and a null cost as 0.0; utility must already be
            // set or the !! throws.
            UtilityCostService.sharedService.saveUtilityCost(companyId, plantId,
                UtilityCostItem(
                    id = model.id ?: "",
                    type = model.utility!!,
                    cost = model.costPerUnit ?: 0.0,
                    tierMinimum = model.tierMin,
                    tierMaximum = model.tierMax))
        }

        save()
    }
}
