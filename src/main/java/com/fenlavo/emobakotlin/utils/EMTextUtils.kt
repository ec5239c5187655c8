/*
 * Text helpers that shorten a string to fit a third of the screen width and format amounts as US
 * dollars.
 */
package com.fenlavo.emobakotlin.utils

import android.content.Context
import android.text.TextPaint
import android.text.TextUtils

import java.text.NumberFormat
import java.util.Locale

object EMTextUtils {
    fun ellipsize(context: Context, text: String?) : String? {
        text?.let {
            val p = TextPaint()
            val dm = EMDrawingUtils.getDisplayMetrics(context)
            // pixels value of 1/3  of the current screen's width, in terms of the current display's density
            val w  = EMDrawingUtils.dpToPx(context, dm.width / 3)

            // Text wider than w is cut at the end and gets an ellipsis. Null input skips this step
            // and returns null.
            return TextUtils.ellipsize(text, p, w.toFloat(), TextUtils.TruncateAt.END) as String
        }
        return null
    }

    fun getDollarAmount(amount: Double): String {
        // The US locale gives a dollar sign, comma grouping and two decimals, so 1234.5 becomes
        // "$1,234.50".
        val currencyFormatter = NumberFormat.getCurrencyInstance(Locale("en","US"))
        return currencyFormatter.format(amount)
    }
}
