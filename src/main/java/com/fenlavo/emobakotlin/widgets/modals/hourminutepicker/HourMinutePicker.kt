/*
 * Combines two NumberPickers into one view for choosing an hour and a minute. Every constructor
 * runs init, which inflates the layout, sets default ranges of 0–23 and 0–59, and copies each user
 * scroll into selectedHour or selectedMinute before telling the optional listener. Custom label
 * arrays replace those ranges. Once labels are set, a picker value is an index into the label
 * array, not the hour or minute itself. updateHour and updateMinute set values from code, and
 * NumberPicker does not call its change listener for those.
 */
package com.fenlavo.emobakotlin.widgets.modals.hourminutepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.fenlavo.emobakotlin.databinding.WidgetHourMinPickerBinding
import com.fenlavo.emobakotlin.utils.EMUtil
import com.fenlavo.emobakotlin.utils.setVisible

class HourMinutePicker : LinearLayout {

    private lateinit var binding: WidgetHourMinPickerBinding
    var selectedHour: Int = 0
    var selectedMinute: Int = 0
    private var hourMinutePickerListener: HourMinutePickerListener? = null
    private var customHourValues: Array<String>? = null
    var customMinuteValues : Array<String> = arrayOf()
        set(value) {
            field = value
            // Clearing the labels first keeps the old array from being applied to a range it was
            // not sized for. The range is then set to 0..count-1, so index i shows value[i].
            binding.minutePicker.displayedValues = null
            binding.minutePicker.minValue = 0
            binding.minutePicker.maxValue = value.count() - 1
            binding.minutePicker.displayedValues = value
        }
    private var minuteStep: Int? = 1
    private var maxHour: Int? =  null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        binding = WidgetHourMinPickerBinding.inflate(LayoutInflater.from(context), this, true)

        binding.hourPicker.descendantFocusability =
            NumberPicker.FOCUS_BLOCK_DESCENDANTS
        binding.minutePicker.descendantFocusability =
            NumberPicker.FOCUS_BLOCK_DESCENDANTS

        binding.hourPicker.minValue = 0
        binding.hourPicker.maxValue = 23

        // At construction customMinuteValues still holds its empty initial array, so the 0–59
        // range is the one applied here.
        if (customMinuteValues.isNotEmpty()) {
            binding.minutePicker.displayedValues = customMinuteValues
        } else {
            binding.minutePicker.minValue = 0
            binding.minutePicker.maxValue = 59
        }

        binding.hourPicker.setOnValueChangedListener { _, _, newVal ->
            selectedHour = newVal
            hourMinutePickerListener?.hourValueChanged(selectedHour)
        }

        binding.minutePicker.setOnValueChangedListener { _, _: Int, newVal: Int ->
            selectedMinute = newVal
            hourMinutePickerListener?.minuteValueChanged(selectedMinute)
        }
    }

    /**
     * hour is used as a picker value, so with custom hour labels it is an index into those labels.
     */
    fun updateHour(hour: Int) {
        binding.hourPicker.value = hour
        selectedHour = hour
    }

    fun updateMinute(minute: Int) {
        binding.minutePicker.value = minute
        selectedMinute = minute
    }

    fun setHourPickerVisible(visible : Boolean) {
        binding.hourPickerContainer.setVisible(visible)
    }

    fun setMinutePickerVisible(visible: Boolean) {
        binding.minutePickerContainer.setVisible(visible)
    }

    fun setHourMinutePickerListener(listener: HourMinutePickerListener) {
        this.hourMinutePickerListener = listener
    }

    fun setCustomHourValues(customHourValues: Array<String>) {
        this.customHourValues = customHourValues
        // Same clear, resize and relabel order as the customMinuteValues setter, for the same
        // reason.
        binding.hourPicker.displayedValues = null
        binding.hourPicker.minValue = 0
        binding.hourPicker.maxValue = customHourValues.count() - 1
        binding.hourPicker.displayedValues = customHourValues
    }

    /**
     * Assigning customMinuteValues runs its setter, which resizes the minute wheel. With step 15,
     * the range call receives 0, 45 and 15.
     */
    fun setMinuteStep(step : Int) {
        minuteStep = step
        customMinuteValues = EMUtil.getRangeList(0,60 - step, step)
    }

    fun setMaxHour(maxHour: Int) {
        this.maxHour = maxHour
        // maxHour is passed as the range end, and the resulting labels replace the default hour
        // range.
        this.setCustomHourValues(EMUtil.getRangeList(0, maxHour))
    }
}
