package com.fenlavo.emobakotlin.widgets.controls

import android.view.View
import android.widget.EditText
import java.text.DecimalFormat
import java.text.NumberFormat

/**
 * Puts the cursor at the end of a currency field's number when the field gains focus.
 */
class CurrencyFocusWatcher(private val et: EditText, private val formatter: NumberFormat?) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Runs on both gaining and losing focus, passing hasFocus on. A formatter that isn't a
        // DecimalFormat is passed as null.
        placeCursorAtEnd(et, et.text.length, hasFocus, formatter as? DecimalFormat)
    }
}
