/*
 * Modal form with two date pickers that hands back a chosen start and end date. buildFormModels
 * adds the start cell first and the end cell second, so their list positions match the ordinals of
 * the private field enum, which later lookups rely on. Picking a start date writes into dateRange
 * and raises the end cell's earliest allowed date; picking an end date only writes into dateRange.
 * validateForm combines the base validation with ordering and validRange checks and shows any
 * errors in a dialog. submitForm passes dateRange to reloadCallback and then calls backAction.
 */
package com.fenlavo.emobakotlin.fragments.base.form

import android.os.Bundle
import android.view.View
import com.fenlavo.emobakotlin.models.DateRange
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.utils.EMJavaDateUtils
import com.fenlavo.emobakotlin.utils.format
import com.fenlavo.emobakotlin.utils.isToday
import com.fenlavo.emobakotlin.widgets.adapters.models.FormRListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemCell
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.DateSelectCM
import com.fenlavo.emobakotlin.widgets.modals.EMDialog
import java.util.Calendar
import java.util.Date

class DateRangeSelectionFragment : EMBaseFormModalFragment() {

    /**
     * The order of these entries must match the order cells are added in buildFormModels, because
     * their ordinals index the item list.
     */
    private enum class DateRangeModalViewFormFields {
        StartDate,
        EndDate;

        var label: String = ""
            get() {
                return when (this) {
                    StartDate -> "Start date"
                    EndDate -> "End date"
                }
            }
    }

    /**
     * Receives the selected range on submit; it gets null if nothing was picked.
     */
    var reloadCallback: ((dateRange: DateRange?) -> Unit)? = null
    /**
     * Optional outer bounds checked in validateForm; either end may be null, which leaves that
     * side open.
     */
    var validRange: DateRange? = null
    override var headerTitle: String = "Select Date Range"

    /**
     * Holds the current picks and supplies the dates each cell shows when the form is built.
     */
    var dateRange: DateRange? = null




    //--------------------------------------------------------------------------------
    //  lifecycle
    //--------------------------------------------------------------------------------




    // onViewCreated
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPushTransition(EMFragManager.TransitionType.SlideFromRight)
        setPopTransition(EMFragManager.TransitionType.SlideFromRight)
    }




    // buildFormModels
    override fun buildFormModels(): MutableList<RListItemModel> {
        val fields = mutableListOf<RListItemModel>()

        val firstDate = dateRange?.startDate
        val lastDate = dateRange?.endDate

        // When dateRange is null, the first pick creates it with only one end set. A start pick
        // also moves the end cell's minimum to the following day: choosing the 3rd makes the 4th
        // the earliest selectable end date.
        DateSelectCM(
            "Start date",
            firstDate,
            dateFormat="M/d/yyyy",
            dateSelected = { it ->
                if (dateRange == null) dateRange = DateRange(it, null) else dateRange?.startDate = it

                // adjust the min for the last date to be one day after this date
                val cm = itemsManager?.dataItems?.get(DateRangeModalViewFormFields.EndDate.ordinal)?.data as? DateSelectCM
                val cal = EMJavaDateUtils.dateToCalendar(it)
                cal.add(Calendar.DAY_OF_YEAR, 1)
                cm?.validDateRange = DateRange(
                    cal.time,
                    null
                )
            }
        ).apply {
            // Both cells start out allowing dates from the current moment onward, with no upper
            // limit.
            validDateRange = DateRange(
                Date(),
                null
            )
        }.also {
            fields.add(it)
        }

        DateSelectCM(
            "End date",
            lastDate,
            dateFormat="M/d/yyyy",
            dateSelected = {
                if (dateRange == null) dateRange = DateRange(null, it) else dateRange?.endDate = it
            }
        ).apply {
            validDateRange = DateRange(
                Date(),
                null
            )
        }.also {
            fields.add(it)
        }

        return fields
    }



    // date value and cell at the given position
    fun dateForCell(pos: Int): Pair<Date?, RListItemCell?> {
        // Expects pos to be a valid index. A cell whose value is not a Date yields a null date,
        // but the cell is still returned.
        val cell = itemsManager?.dataItems?.get(pos)
        val v = cell?.data?.getValue()
        var date:Date? = if (v is Date) v else null
        return Pair(date, cell)
    }


    override fun validateForm(): Boolean {
        // The base validation returns the failed cells. Each form cell is mapped to a message such
        // as "Start date is required" when the field is required, or "… is invalid" otherwise.
        val cells = handleValidation()


        val errors = cells.filter { it.data is FormRListItemModel }.associateBy (
            keySelector = { k -> k},
            valueTransform = { v ->
                val fm = v.data as FormRListItemModel
                "${fm.fieldName}${if (fm.isRequired == true) " is required" else " is invalid"}"
            }
        ).toMutableMap()



        // The range checks only run when an items manager exists; without one, only the base
        // errors decide the result and no dialog is shown.
        itemsManager?.let { itemsManager ->

            // check the end date is after the start date
            val (firstDate, firstDateCell) = dateForCell(DateRangeModalViewFormFields.StartDate.ordinal)
            val (lastDate, lastDateCell) = dateForCell(DateRangeModalViewFormFields.EndDate.ordinal)
            // Each cell keeps only its first message, so a start date that is both after the end
            // date and before validRange reports only the ordering error.
            if (firstDate != null && lastDate != null) {
                if (firstDate > lastDate) {
                    if (errors.containsKey(firstDateCell!!)) {
                        // do nothing as this cell already has an error!
                    } else {
                        errors[firstDateCell] = "Start date cannot be after end date."
                    }
                }



                // check valid range
                validRange?.let { rng ->
                    rng.startDate?.let { startDate ->
                        if (firstDate < startDate) {
                            if (errors.containsKey(firstDateCell!!)) {
                                // do nothing as this cell already has an error!
                            } else {
                                // The bound is written as "today" when it falls on the current
                                // day, and as month-day-year otherwise.
                                errors[firstDateCell] = "Start date cannot be earlier than ${if (isToday(startDate)) "today" else format(startDate, "MM-dd-yyyy")}."
                            }
                        }
                    }
                }

                // check valid range
                validRange?.let { rng ->
                    rng.endDate?.let { endDate ->
                        if (lastDate > endDate) {
                            if (errors.containsKey(lastDateCell!!)) {
                                // do nothing as this cell already has an error!
                            } else {
                                errors[lastDateCell] = "End date cannot be later than ${if (isToday(endDate)) "today" else format(endDate, "MM-dd-yyyy")}."
                            }
                        }
                    }
                }
            }




            // The messages are separated by a comma and a blank line in the dialog text.
            if (errors.isNotEmpty()) {
                // report errors in a dialog
                var errorString = errors.values.joinToString(",\n\n")
                validationFailed(errors.keys.toMutableList(), errorString)
            }
        }

        // True only when neither the base validation nor the date checks found a problem.
        return errors.isEmpty()
    }



    // submit form
    override fun submitForm() {
        // The callback receives the range before backAction is invoked with null.
        reloadCallback?.invoke(dateRange)
        backAction?.invoke(null)
    }




    /**
     * Uses only msg and not the list of invalid cells, showing it under a fixed heading in a
     * warning dialog whose Ok button does nothing more. It needs the fragment to have a context.
     */
    override fun validationFailed(invalidFields: List<RListItemCell>, msg: String) {
        EMDialog.EMDialogBuilder(
            context = context!!,
            modalType = EMDialog.ModalType.Warning
        ).setTitle("Error!")
            .setMsg("Please fix the following fields: \n\n$msg")
            .setupOkButton("Ok") { }
            .build().show()
    }
}
