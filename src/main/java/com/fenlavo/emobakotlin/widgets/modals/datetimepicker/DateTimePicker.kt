/*
 * A compound view that pairs a day wheel and a time picker, and reports the combined Date to a
 * DateTimePickerListener when the user changes either one. Call setDayPickerValues before the
 * wheel is used or setTime is called, because each wheel position is an index into doyList, which
 * maps it to a day-of-year number. Each change rebuilds the Date from selectedDay and
 * selectedHourMinute. setTime writes both fields and moves both wheels, and it can raise softset
 * to mute the time callback during initial setup.
 */
package com.fenlavo.emobakotlin.widgets.modals.datetimepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.fenlavo.emobakotlin.databinding.WidgetDateTimePickerBinding
import com.fenlavo.emobakotlin.utils.EMJavaDateUtils
import com.fenlavo.emobakotlin.utils.setVisible
import com.fenlavo.emobakotlin.widgets.modals.hourminutepicker.HourMinute
import java.util.Calendar
import java.util.Date

class DateTimePicker: LinearLayout {

    private lateinit var binding: WidgetDateTimePickerBinding
    private var dateTimePickerListener: DateTimePickerListener?   = null
    /**
     * A day-of-year number (1 for the first day of the year), not a wheel index.
     */
    var selectedDay                                               : Int? = null
    var selectedHourMinute                                        : HourMinute? = null
    /**
     * Parallel to the wheel's displayed values, so entry i is the day shown at wheel position i.
     */
    private val doyList                                           = ArrayList<Int>()
    /**
     * While true, the time callback skips notifying the listener. The callback clears this flag at
     * the end of every call.
     */
    private var softset                                           = false
    /**
     * Only stored here and never read.
     */
    private var datePickerVisible                                 = false

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {

        // Inflate layout
        val inflater = LayoutInflater.from(context)

        // Get the view binding
        binding = WidgetDateTimePickerBinding.inflate(inflater, this, true)

        // Remove edit text focus functionality
        binding.dayPicker.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS

        // Handle setting un-configurable values
        selectedHourMinute?.let {
            binding.timePicker.currentHour = it.hour
            binding.timePicker.currentMinute = it.minute
        }

        // Handle all possible changes to the DateTimePicker
        binding.dayPicker.setOnValueChangedListener { _, _, newVal ->

            selectedDay = doyList[newVal]

            // selectedHourMinute must already be set by setTime, updateHourMinute or an earlier
            // time change, or `!!` throws.
            val calendar = EMJavaDateUtils.dateFromHourMinute(selectedHourMinute!!)

            val date = EMJavaDateUtils.mergeTimeAndDOY(calendar, selectedDay!!)

            dateTimePickerListener?.dateTimeChanged(date)
        }

        binding.timePicker.setOnTimeChangedListener { timePicker, _, _ ->

            if (!softset) { // Ensure that no events are triggered on reset

                selectedHourMinute = HourMinute(binding.timePicker.currentHour, binding.timePicker.currentMinute)

                // Takes the current date, moves it to selectedDay, then applies the wheel's time.
                // This throws if no day has been set yet.
                val date = EMJavaDateUtils.getDateFromTimePicker(EMJavaDateUtils.getDateFromDayOfYear(Date(), selectedDay!!), timePicker)

                dateTimePickerListener?.dateTimeChanged(date)
            }

            softset = false
        }
    }

    fun getSelectedDay(): Int
    {
        // Throws if no day has been set by setTime, setSelectedDay or a wheel change.
        return selectedDay!!
    }

    /**
     * Sets only the field. The wheel position does not move.
     */
    fun setSelectedDay(selectedDay: Int)
    {
        this.selectedDay = selectedDay
    }

    /**
     * Will update time picker for a given hour + minute
     */
    fun updateHourMinute(hourMinute: HourMinute)
    {
        binding.timePicker.currentHour   = hourMinute.hour
        binding.timePicker.currentMinute = hourMinute.minute

        // The time picker's listener may also fire here and overwrite this with the same values.
        selectedHourMinute = hourMinute
    }

    /**
     * Will set the time picker ready to be presented or hidden
     */
    fun setTimePickerVisible(visible: Boolean)
    {
        binding.timePicker.setVisible(visible)
    }

    /**
     * Will set the day picker ready to be presented or hidden
     */
    fun setDayPickerVisible(visible: Boolean)
    {
        binding.dayPicker.setVisible(visible)
    }

    /**
     * Sets the date time listener
     */
    fun setDateTimePickerListener(listener: DateTimePickerListener)
    {
        this.dateTimePickerListener = listener
    }

    /**
     * Setup the date picker with strings
     */
    fun setDayPickerValues(dayOfYearList: List<Int>)
    {
        doyList.clear()

        val strings = arrayOfNulls<String>(dayOfYearList.count())

        for (i in 0 until dayOfYearList.size)
        {
            val doy = dayOfYearList[i]

            val date = EMJavaDateUtils.getCalendarNoTime()
            // The day of year is applied to a calendar in the current year with the time cleared.
            date[Calendar.DAY_OF_YEAR] = doy

            // The label is built from a format pattern, so the wheel shows dates rather than raw
            // numbers.
            strings[i] = EMJavaDateUtils.formattedStringFromDate(date.time, "MMM E d")
            doyList.add(doy)
        }

        binding.dayPicker.minValue                = 0
        binding.dayPicker.maxValue                = dayOfYearList.size - 1
        binding.dayPicker.displayedValues         = strings
        // With wrapping off, the wheel stops at the first and last day instead of cycling around.
        binding.dayPicker.wrapSelectorWheel       = false
    }

    /**
     * Will set the time picker for given start date.
     */
    fun setTime(time: Date, isInitialSetup: Boolean)
    {
        val calendar = EMJavaDateUtils.dateToCalendar(time)
        selectedDay  = calendar.get(Calendar.DAY_OF_YEAR)
        selectedHourMinute = HourMinute(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))

        if (binding.timePicker != null)
        {
            if (binding.dayPicker != null)
            {
                // Setting the hour below may fire the time callback. With softset true, that
                // callback is muted.
                softset = isInitialSetup

                binding.timePicker.currentHour = selectedHourMinute!!.hour
                binding.timePicker.currentMinute = selectedHourMinute!!.minute
                softset = false

                // doyList must contain selectedDay, or indexOf returns -1.
                binding.dayPicker.value = doyList.indexOf(selectedDay)
            }
        }
    }

    /**
     * Show or hide the date picker
     */
    fun setDatePickerVisible(datePickerVisible: Boolean)
    {
        this.datePickerVisible = datePickerVisible
        binding.dayPicker.setVisible(datePickerVisible)
    }

    companion object { private const val TAG = "DateTimePicker" }
}
