/*
 * Shows a form row with a label and a chosen date range, and lets the user change the range in a
 * modal picker. setupCell fills the row and opens a DateRangeSelectionFragment on tap. The
 * fragment writes the picked range back into presetDateRange, redraws the text and reports
 * non-null ranges to saveCallback. getValue, isValid and getDateRangeText all read
 * presetDateRange, and unbindCell drops the listener when the row is recycled.
 */
package com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.fragments.base.form.DateRangeSelectionFragment
import com.fenlavo.emobakotlin.models.DateRange
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.utils.EMDateUtils
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.noTime
import com.fenlavo.emobakotlin.utils.toDate
import com.fenlavo.emobakotlin.widgets.adapters.models.FormRListItemModel
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.jaychang.srv.SimpleViewHolder
import org.threeten.bp.LocalDateTime
import java.util.Date

/**
 * The row layout is item_form_date_select, and dateFormat formats both ends of the range.
 */
class DateRangeSelectCM(
        var label: String,
        var presetDateRange: DateRange? = null,
        var dateFormat: String = "h:mm yyyy-MM-dd",
        var saveCallback: ((dateRange: DateRange) -> Unit)? = null,
        var validRange: DateRange? = null
):
        FormRListItemModel(R.layout.item_form_date_select) {

    private var isValid: Boolean = false

    /**
     * The nested calls use let rather than ?.let, so a DateRange is always built here, with a null
     * end wherever a preset is null.
     */
    constructor(label: String,
                presetStartDate: LocalDateTime?,
                presetEndDate: LocalDateTime?,
                dateFormat: String,
                saveCallback: (dateRange: DateRange) -> Unit,
                validRange: DateRange? = null):
            this(label,
                    // start date
                    presetStartDate?.toDate()?.noTime().let { startDate ->
                        // end date
                        presetEndDate?.toDate()?.noTime().let { endDate ->
                            DateRange(startDate, endDate)
                        }
                    },
                    dateFormat,
                    saveCallback,
                    validRange)

    /**
     * Always wraps the two dates, even when both are null, so getValue is non-null while isValid
     * stays false until both ends are set.
     */
    constructor(label: String,
                presetStartDate: Date?,
                presetEndDate: Date?,
                dateFormat: String,
                saveCallback: (dateRange: DateRange) -> Unit,
                validRange: DateRange? = null):
            this(label,
                    DateRange(presetStartDate, presetEndDate),
                    dateFormat,
                    saveCallback,
                    validRange)

    /**
     * The hash comes from label, so two rows with the same label give the same hash.
     */
    override fun getHash(): String {
        return label
    }

    override fun setHash(value: String) {

    }

    override fun setValid(isValid: Boolean) {
        this.isValid = isValid
    }

    /**
     * Computed from the current range rather than the flag stored by setValid. It is true only
     * when both ends are non-null, so a range with just a start gives false.
     */
    override fun isValid(): Boolean {
        return (getValue() as DateRange?)?.startDate != null && (getValue() as DateRange?)?.endDate != null
    }

    override fun getValue(): Any? {
        return presetDateRange
    }

    override fun styleDidUpdate(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?, style: EMStyleConfig) {
        if (holder is ViewHolder) {
            holder.cellContainer.setBackgroundColor(style.listRowBackgroundColor)
            // listPadding is in dp, converted to pixels once and used on all four sides.
            EMDrawingUtils.dpToPx(context, style.listPadding).let { padding ->
                holder.cellContainer.setPadding(padding, padding, padding, padding)
            }
            holder.txtLabel.setTextColor(style.listSectionTextColor)
            holder.txtLabel.setTextSize(style.listRowFontSize)

            holder.txtValue.setTextColor(style.listSectionPlaceholderTextColor)
            holder.txtValue.setTextSize(style.listRowFontSize)
        }

        super.styleDidUpdate(holder, position, context, payload, style)
    }

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        if (holder is ViewHolder) {

            holder.txtLabel.text = label
            holder.txtValue.text = getDateRangeText()

            // A new picker is built on each tap, seeded with the range current at that moment.
            holder.cellContainer.setOnClickListener {
                val f = DateRangeSelectionFragment().apply {
                    headerTitle = "Admit date range"
                    dateRange = presetDateRange
                    // Qualified so that the fragment receives this row's validRange.
                    this.validRange = this@DateRangeSelectCM.validRange

                    // The picked range is stored and shown even when it is null, which brings back
                    // the placeholder text, but saveCallback runs only for a non-null range.
                    this.reloadCallback = {
                        presetDateRange = it
                        holder.txtValue.text = getDateRangeText()
                        it?.let { saveCallback?.invoke(it) }
                    }
                }
                // The cast succeeds only when context is a FragmentActivity.
                EMFragManager[context as FragmentActivity?].addFragment(EMFragManager.modalFragmentContainerId, f)
            }

            // Apply style
            EMAppConfigManager.styleConfig?.let { styleDidUpdate(holder, position, context, payload, style = it) }
        }
        super.setupCell(holder, position, context, payload)
    }

    /**
     * Joins the two formatted ends with a dash. If either end is missing, for example a start with
     * a null end, it returns Select date.
     */
    internal fun getDateRangeText(): String {
        var startDate = presetDateRange?.startDate?.let {
            EMDateUtils.formattedStringFromDate(it, dateFormat)
        } ?: ""
        var endDate = presetDateRange?.endDate?.let {
            EMDateUtils.formattedStringFromDate(it, dateFormat)
        } ?: ""

        var dateRangeStr = ""
        if (startDate != "" && endDate != "") {
            dateRangeStr = "$startDate - $endDate"
        }
        return if (dateRangeStr == "") "Select date" else dateRangeStr
    }

    /**
     * A recycled holder then no longer opens a picker bound to this row.
     */
    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.cellContainer.setOnClickListener(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(cellView)
    }

    /**
     * The layout must contain the three ids looked up here.
     */
    class ViewHolder(v: View): FormRListItemModel.ViewHolder(v) {
        var txtLabel: EMTextView = v.findViewById(R.id.txtLabel)
        var txtValue: EMTextView = v.findViewById(R.id.txtValue)
        var cellContainer: RelativeLayout = v.findViewById(R.id.cellContainer)
    }

}
