/*
 * A compound view that edits a start time and an end time with one shared date-time picker,
 * switched by two tabs. The tab listener sets tabItemType and loads the matching time into the
 * picker. The picker listener writes each edit into tabbedDateTimeModel under that type and
 * refreshes its label. It then passes the edit to the optional SleepTimePickerListener, which may
 * return a replacement model. A model must be assigned through dateTimeModel before the user
 * touches a tab or the picker, because both listeners dereference it with !!.
 */
package com.fenlavo.emobakotlin.widgets.modals.datetimepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.databinding.WidgetTabbedDateTimePickerBinding
import com.fenlavo.emobakotlin.utils.EMJavaDateUtils
import com.google.android.material.tabs.TabLayout
import java.util.ArrayList
import java.util.Date

class TabbedDateTimePicker : LinearLayout {
    private lateinit var binding: WidgetTabbedDateTimePickerBinding
    private var tabbedDateTimeModel: TabbedDateTimeModel? = null
    private var sleepTimePickerListener: SleepTimePickerListener? = null
    /**
     * Tracks the selected tab and decides which model field a picker edit goes to; BedTime matches
     * tab 0, which is selected first.
     */
    private var tabItemType = TimeType.BedTime

    private var startLabel = "Start Time"
    private var endLabel = "End Time"

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init()
    }

    var dateTimeModel: TabbedDateTimeModel?
        get() = tabbedDateTimeModel
        set(dateTimeModel) {
            // A null assignment is ignored, so the previous model stays in place.
            if (dateTimeModel != null) {
                this.tabbedDateTimeModel = dateTimeModel
                // The picker always starts on startTime here; when select() below changes the tab,
                // onTabSelected reloads the picker with the time for that tab.
                binding.dateTimePicker.setTime(tabbedDateTimeModel!!.startTime, true)
                updateStartTimeLabel(dateTimeModel.startTime)
                updateEndTimeLabel(dateTimeModel.endTime)

                // Selecting the tab routes through the tab listener when the selection changes,
                // which updates tabItemType and the label colors.
                when (dateTimeModel.activeType) {
                    TimeType.BedTime -> {
                        binding.tabLayout.getTabAt(0)?.select()
                        binding.dateTimePicker.setDatePickerVisible(true)
                    }
                    TimeType.WakeTime -> {
                        binding.tabLayout.getTabAt(1)?.select()
                        binding.dateTimePicker.setDatePickerVisible(false)
                    }
                }
            }
        }

    private fun init() {
        // Inflates the layout and attaches it to this view, so the bound children exist before any
        // listener is set.
        binding = WidgetTabbedDateTimePickerBinding.inflate(LayoutInflater.from(context), this, true)

        binding.dateTimePicker.setDayPickerValues(generateDayPickerValues())
        binding.dateTimePicker.setDateTimePickerListener(
            object : DateTimePickerListener {
                override fun dateTimeChanged(newDate: Date) {
                    when (tabItemType) {
                        TimeType.BedTime -> {
                            tabbedDateTimeModel!!.startTime = newDate
                            updateStartTimeLabel(newDate)
                        }
                        TimeType.WakeTime -> {
                            tabbedDateTimeModel!!.endTime = newDate
                            updateEndTimeLabel(newDate)
                        }
                    }

                    if (sleepTimePickerListener != null) {
                        val newModel = sleepTimePickerListener!!.dateTimeChanged(
                            newDate,
                            tabItemType
                        )
                        // If the listener returns a model that compares equal, nothing is redrawn.
                        // Otherwise the new model replaces the old one and is redrawn using its
                        // own activeType.
                        if (newModel != null && newModel.compareTo(tabbedDateTimeModel!!) != 0) {
                            tabbedDateTimeModel = newModel

                            updateDateTimePicker()
                        }
                    }
                }
            }
        )

        // During construction no model has been set yet, so this call does nothing.
        updateDateTimePicker()

        // Set color of first label
        binding.startTimeLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))

        // Labels
        binding.tabLayout.apply {
            addTab(this.newTab().setText(startLabel))
            addTab(binding.tabLayout.newTab().setText(endLabel))

            tabGravity = TabLayout.GRAVITY_FILL
        }

        binding.tabLayout.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> {
                        tabItemType = TimeType.BedTime
                        binding.dateTimePicker.setTime(tabbedDateTimeModel!!.startTime, true)
                        binding.startTimeLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                        binding.endTimeLabel.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                        binding.dateTimePicker.setDatePickerVisible(true)
                    }
                    1 -> {
                        tabItemType = TimeType.WakeTime
                        binding.dateTimePicker.setTime(tabbedDateTimeModel!!.endTime, true)
                        binding.startTimeLabel.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                        binding.endTimeLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                        binding.dateTimePicker.setDatePickerVisible(false)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    private fun updateDateTimePicker() {
        if (tabbedDateTimeModel != null) {
            // Follows the model's activeType rather than tabItemType; for example, a WakeTime
            // model shows endTime.
            val dateToBeDisplayed = if (tabbedDateTimeModel!!.activeType === TimeType.BedTime) {
                tabbedDateTimeModel!!.startTime
            } else {
                tabbedDateTimeModel!!.endTime
            }

            binding.dateTimePicker.setTime(dateToBeDisplayed!!, false)

            updateStartTimeLabel(tabbedDateTimeModel!!.startTime)
            updateEndTimeLabel(tabbedDateTimeModel!!.endTime)
        }
    }

    // Day-of-year values for today and the five days before it
    private fun generateDayPickerValues(): List<Int> {
        // Index 6 of Calendar is DAY_OF_YEAR. If today is January 2, the list is 2, 1, then 365,
        // 364 and 363 from the prior year, or 366 down to 364 after a leap year.
        val beans: MutableList<Int> = ArrayList()

        var cal = EMJavaDateUtils.dateToCalendar(Date())
        beans.add(cal.get(6)) // DOY

        var previousDate = cal.time
        // Runs five times, giving six entries in all, ordered newest first.
        for (i in 0..4) {
            val nextDate = EMJavaDateUtils.dateBySubtractingDays(previousDate, 1)

            cal.time = nextDate
            beans.add(cal.get(6)) // DOY
            previousDate = nextDate
        }

        return beans
    }

    fun updateStartTimeLabel(date: Date) {
        // Produces text such as "Mar 5 9:30 PM", with no year and a 12-hour clock.
        val formattedStartTime = EMJavaDateUtils.formattedStringFromDate(date, "MMM d h:mm a")
        binding.startTimeLabel.setText(formattedStartTime)
    }

    fun updateEndTimeLabel(date: Date) {
        val formattedEndTime = EMJavaDateUtils.formattedStringFromDate(date, "MMM d h:mm a")
        binding.endTimeLabel.setText(formattedEndTime)
    }

    fun setStartLabel(startLabel: String) {
        // Only stores the text. The tabs were already built in init during construction, so they
        // keep the text held at that time.
        this.startLabel = startLabel
    }

    fun setEndLabel(endLabel: String) {
        this.endLabel = endLabel
    }

    fun setSleepTimePickerListener(sleepTimePickerListener: SleepTimePickerListener) {
        // Only one listener is held; a later call replaces the earlier one.
        this.sleepTimePickerListener = sleepTimePickerListener
    }

    companion object {
        private const val TAG = "TabbedDateTimePicker"
    }
}
