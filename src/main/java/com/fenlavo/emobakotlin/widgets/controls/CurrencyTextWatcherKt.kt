/*
 * Helpers for CurrencyTextWatcher: chunking strings for regrouping, moving a trailing euro symbol
 * to the front, and placing the cursor after a rewrite.
 */
@file:JvmName("CurrencyTextWatcherKt")

package com.fenlavo.emobakotlin.widgets.controls

import android.widget.EditText
import java.text.DecimalFormat

val space = "\u00A0"

internal fun String.splitBy(grpSize: Int): List<String> {
    val arrayList = arrayListOf<String>()
    var i = 0
    // Takes chunks of grpSize from the start, with the last one shorter: "7654321" split by 3
    // gives "765", "432", "1".
    while (i <= this.lastIndex) {
        var end = i + grpSize
        if (end > this.lastIndex + 1) {
            end = this.lastIndex + 1
        }
        val item = this.substring(i, end)
        arrayList.add(item)
        i = end
    }
    return arrayList
}
fun cleanCurrencyString(formatter: DecimalFormat, current: String) : String {
    var _str = current
    // A suffixed "1,50 €" with a non-breaking space becomes "€1,50".
    if (_str.endsWith(space + "€")) {
        _str = "€" + _str.dropLast(2)
    }
    return _str
}
fun placeCursorAtEnd(et: EditText, length: Int, hasFocus: Boolean, formatter: DecimalFormat? = null) {
    var cursorOffset = length
    var symbol = formatter?.decimalFormatSymbols?.currencySymbol ?: "$"
    var format = formatter?.format(0.0) ?: "0.00"
    var currencyFirst = format.indexOf(symbol) == 0
    var euroFormat = symbol == "€"
    if(!currencyFirst && !euroFormat) {
        // Places the cursor before a trailing space and a one-character symbol; € is exempt
        // because cleanCurrencyString moves it to the front.
        cursorOffset -= 2
    }
    cursorOffset = if(cursorOffset >= 0) cursorOffset else 0
    if(hasFocus) {
        // Set the selection once the pending text update has been applied
        et.post {et.setSelection(cursorOffset)}
    }
}
