/*
 * Reformats an EditText's currency text on every change: the typed text is stripped to characters
 * the formatter can produce, parsed back into a number through numberFromCurrencyString, and
 * written back in the formatter's style. The cursor is then moved near the end. Two clones of the
 * formatter hold the working state. Their minimum fraction digits shift with the length change
 * since lastValidValue, so typed trailing zeros survive. lastValidValue is both the length
 * reference for that shift and the text restored when nothing parses. Every rewrite goes through
 * setTextAndMoveCursor, which also reports the new text to the callback.
 */
package com.fenlavo.emobakotlin.widgets.controls

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException

class CurrencyTextWatcher(
    private val et: EditText,
    private val formatter: NumberFormat? = null,
    private val afterTextChanged: ((String) -> Unit)? = null
) : TextWatcher {
    /**
     * Sample value formatted on each change; the characters in its output form the allowed set.
     */
    val DUMMY_VALUE = 123456789.023456
    /**
     * Second filter: digits, '.', ',' and the ASCII space, so a non-breaking space or a currency
     * symbol is dropped even when the formatter emits it.
     */
    val NUMBER_CHARS = "0123456789., "
    var firstRun = true
    var wasValid = true
    /**
     * Formatted zero, compared with lastValidValue to detect the first edit of the untouched
     * field; "0.00" is used only when the formatter is null.
     */
    var defaultValue: String = formatter?.format(0.0) ?: "0.00"
    var lastValidValue: String = formatter?.format(0.0) ?: "0.00"
    lateinit var safeFormatter: DecimalFormat
    lateinit var decimalFormatter: DecimalFormat
    init {
        // Requires a DecimalFormat: a null formatter makes the !! throw and any other NumberFormat
        // makes the cast throw. Both clones drop forced integer and fraction digits so partly
        // typed amounts keep their shape.
        safeFormatter = formatter!!.clone() as DecimalFormat
        decimalFormatter = formatter.clone() as DecimalFormat
        safeFormatter.minimumIntegerDigits = 1
        safeFormatter.minimumFractionDigits = 0
        decimalFormatter.minimumIntegerDigits = 1
        decimalFormatter.minimumFractionDigits = 0
    }
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val selectionStart = et.selectionStart
        val selectionEnd = et.selectionEnd

        // Positive when characters were added since the last accepted text and negative when some
        // were removed; for example, "€1.5" after "€1." gives 1.
        val offset = s.toString().length - lastValidValue.length

        if (formatter != null) {
            // The decimal separator depends on the formatter's locale
            val separator = decimalFormatter.decimalFormatSymbols.decimalSeparator
            val allowedChars = formatter.format(DUMMY_VALUE)

            // Note whether the text contains a decimal separator
            var stop = false
            // A typed '.' is mapped to the locale's separator unless '.' is the grouping separator.
            // The filter keeps every character and only records whether a separator is present.
            val filteredSeparators = (if (decimalFormatter.decimalFormatSymbols.groupingSeparator == '.') "$s" else "$s".replace('.', separator))
                .run {
                    filter {
                        if (it == separator && !stop) {
                            stop = true
                        }

                        return@filter true
                    }
                }

            // Remove invalid characters
            val cleanedText = filteredSeparators.filter { allowedChars.contains(it) }.filter { NUMBER_CHARS.contains(it) }

            // A trailing separator would be lost by formatting, so the partly typed text is kept
            // as it is and parsing is skipped; firstRun is not cleared on this path.
            if (cleanedText.endsWith(separator)) {
                // Reset the minimum fraction digits while the text ends with a decimal separator
                safeFormatter.minimumFractionDigits = 0
                decimalFormatter.minimumFractionDigits = 0

                val newValue = filteredSeparators
                lastValidValue = newValue

                // Add the decimal point and preserve everything before it
                if(newValue != s.toString()) {
                    setTextAndMoveCursor(newValue)
                }

                return
            }
            else if(stop) {
                val minMax = 6
                // Fraction digits follow the length change, clamped to 0..6. After "1.5" was
                // accepted with one fraction digit, typing 0 gives offset 1 and a minimum of 2, so
                // "1.50" is not shortened to "1.5".
                var minimum = safeFormatter.minimumFractionDigits + offset
                if (minimum > minMax) minimum = minMax
                if (minimum < 0) minimum = 0;
                safeFormatter.minimumFractionDigits = minimum
                decimalFormatter.minimumFractionDigits = minimum

                // The text differs from s, and is written back, only when '.' was mapped to the
                // locale separator.
                val newValue = filteredSeparators
                if(newValue != s.toString()) {
                    setTextAndMoveCursor(newValue)
                }

                lastValidValue = newValue
            }

            // On the first edit of the untouched default value, a single typed
            // character is combined with the digits of the default value
            var result = cleanedText

            // The merge is skipped after the first change or when more than one character remains.
            if (!firstRun || result.length > 1) {
                // Nothing to do
            }
            else if (firstRun && lastValidValue == defaultValue) {
                // Replaces the last character of the default value with the typed one: default
                // "0.00" and a typed 5 give "0.05".
                result = (defaultValue.substring(0, defaultValue.length - 1) + result).filter { allowedChars.contains(it) }.filter { NUMBER_CHARS.contains(it) }

                lastValidValue.length + ((defaultValue.length / 2) + 1)
                lastValidValue.length + (defaultValue.length / 2)
            }

            firstRun = false

            try {
                val formatted: String
                // Emptied text becomes the formatted zero instead of an empty field.
                if (result == "") {
                    formatted = cleanCurrencyString(
                        safeFormatter,
                        safeFormatter.format(0.0) ?: "0.0"
                    )
                } else {
                    // Parse the cleaned text back into a number, then format it again
                    val number = numberFromCurrencyString(result, decimalFormatter)
                    formatted = cleanCurrencyString(
                        safeFormatter,
                        safeFormatter.format(number)

                    )
                }
                // Recorded before rewriting, so the next change measures its offset against the
                // formatted text.
                lastValidValue = formatted
                wasValid = true

                // Update et if value is different
                if(formatted != et.text.toString()) {
                    setTextAndMoveCursor(formatted)
                }
            } catch(ex: Exception) {
                // Fallback for text the formatter rejects: Kotlin's toFloat accepts plain digits
                // with '.' as the separator, but not grouping characters.
                try {
                    val floatVal = result.toFloat()
                    val formatted = cleanCurrencyString(safeFormatter, safeFormatter.format(floatVal))

                    wasValid = true
                    lastValidValue = formatted

                    // Update et if value is different
                    if(formatted != et.text.toString()) {
                        setTextAndMoveCursor(formatted)
                    }

                } catch (parseEx: Exception) {
                    // Can not be parsed at all

                    wasValid = false

                    if(lastValidValue != et.text.toString()) {
                        // Restore old value
                        setTextAndMoveCursor(lastValidValue)
                    }

                }
            }
            firstRun = false
        } else {
            // Without a formatter, the raw text only goes to the callback.
            afterTextChanged?.invoke(s.toString())
        }
    }

    override fun afterTextChanged(s: Editable) {


    }

    /**
     * The callback receives the final text, including a € that cleanCurrencyString moved to the
     * front.
     */
    private fun setTextAndMoveCursor(formatted: String) {
        val result = cleanCurrencyString(safeFormatter, formatted)
        et.setText(result)
        afterTextChanged?.invoke(result);
        placeCursorAtEnd(et, result.length, true, decimalFormatter)
    }


    @Throws(ParseException::class)
    fun numberFromCurrencyString(string: String, numberFormatter: NumberFormat): Number {
        val clonedFormatter = numberFormatter.clone() as DecimalFormat
        val decimalSeparator: Char = clonedFormatter.decimalFormatSymbols.decimalSeparator
        val groupingSeparator: Char = clonedFormatter.decimalFormatSymbols.groupingSeparator
        val groupingSize = clonedFormatter.groupingSize

        // Get the separate numerical components
        val components = string.split(decimalSeparator)
        // Only the first two parts are used, and text without a separator gets the fraction "0".
        val integer = components[0]
        val decimal = if (components.size > 1) components[1] else "0"

        // Remove grouping separators
        val integerAsList = integer.replace(groupingSeparator.toString(), "")
        val chunkSize = integerAsList.length - groupingSize
        // Regroups the integer from the right in groupingSize chunks: with size 3, "1234567"
        // reverses to "7654321" and splits into "765", "432", "1". Reversing the list and each
        // chunk then gives "1,234,567" when ',' is the grouping separator.
        val integerChunks = integerAsList
            .reversed()
            .splitBy(groupingSize)
            .reversed()
            .map {
                it.reversed()
            }
        val recreatedIntegerNoGrouping =
            integerChunks.joinToString(separator = groupingSeparator.toString()).let {
                // An empty integer part becomes "0".
                if (it == "") "0" else it
            }
        val currency = clonedFormatter.decimalFormatSymbols.currencySymbol
        val sb = StringBuilder()
        // The symbol is placed where defaultValue has it: as a prefix, as in "€1,234.5", or
        // otherwise as a suffix after a non-breaking space.
        if (defaultValue.indexOf(currency) == 0) {
            sb.append(currency)
            sb.append(recreatedIntegerNoGrouping)
            sb.append(decimalSeparator)
            sb.append(decimal)
        } else {
            sb.append(recreatedIntegerNoGrouping)
            sb.append(decimalSeparator)
            sb.append(decimal)
            sb.append(space)
            sb.append(currency)
        }
        val recreatedString: String = sb.toString()
        // Throws ParseException when the rebuilt text does not fit the pattern, which sends
        // onTextChanged to its toFloat fallback.
        val number = clonedFormatter.parse(recreatedString)
        return number
    }
}
