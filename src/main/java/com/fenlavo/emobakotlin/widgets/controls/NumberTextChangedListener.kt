/*
 * Text watcher that rewrites an EditText's number with grouping commas after each edit, keeping up
 * to two fraction digits and moving the cursor to the end.
 */
package com.fenlavo.emobakotlin.widgets.controls

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.text.DecimalFormat

class NumberTextChangedListener(private val et: EditText, private val afterTextChanged: ((String) -> Unit)? = null) : TextWatcher
{
    override fun  beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun  onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        // Detached during the rewrite because setText would otherwise fire afterTextChanged again
        // and recurse; it is reattached even after a caught exception.
        et.removeTextChangedListener(this)
        try
        {
            val incomingText = s.toString()
            val floatString = if(incomingText.contains(",")) incomingText.replace(",", "") else incomingText
            // Text that is not a number, including an empty field, throws here and leaves the
            // field unchanged.
            val float = floatString.toBigDecimal()
            // A typed decimal point and trailing fraction zeros are kept while the user is still typing.
            val parsedString = DecimalFormat("#,###,###.##").apply {
                isDecimalSeparatorAlwaysShown = floatString.contains('.')
                // The minimum is the typed fraction length capped at 2, so 1234.50 becomes
                // 1,234.50 and 1234.567 rounds to 1,234.57.
                minimumFractionDigits = minOf(floatString.substringAfter('.', "").length, 2)
            }.format(float)
            et.setText(parsedString)
            et.setSelection(parsedString.length)
        }
        catch (nfe1: NumberFormatException)
        {
            nfe1.printStackTrace()
        }
        catch (ex: Exception)
        {
            ex.printStackTrace()
        }
        et.addTextChangedListener(this)
    }
}
