/*
 * Builds a narrow vertical strip of centered uppercase labels, one per string passed to
 * setupTrackForValues, and each call replaces the labels from the previous one.
 */
package com.solbeno.oenoflow.components

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.solbeno.oenoflow.R

import java.util.Locale

class QuickScrollTrackDisplayComponent : LinearLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // The strip sets its own RelativeLayout params: 30dp wide, pinned to the parent's right
        // edge, vertically centered, with 100dp top and bottom margins.
        val layoutParams =
            RelativeLayout.LayoutParams(
                (30 * resources.displayMetrics.density).toInt(),
                LayoutParams.WRAP_CONTENT
            )
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        val margin = EMDrawingUtils.dpToPx(context, 100)
        layoutParams.setMargins(0, margin, 0, margin)

        this.layoutParams = layoutParams
        this.orientation = VERTICAL

        updateStyles()
    }

    private fun updateStyles() {
        EMAppConfigManager.getStyleConfig()
    }

    fun setupTrackForValues(valuesArray: List<String>) {
        // Clearing first makes each call rebuild the track, and an empty list leaves it empty.
        removeAllViews()

        // One params instance with 4dp vertical margins is shared by every label.
        val textViewLayoutParams =
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        val margin = EMDrawingUtils.dpToPx(context, 4)
        textViewLayoutParams.setMargins(0, margin, 0, margin)

        for (valueString in valuesArray) {
            val textView = TextView(context)
            textView.layoutParams = textViewLayoutParams
            textView.gravity = Gravity.CENTER_HORIZONTAL
            // Uppercasing follows the device's default locale, so the result can differ by
            // language.
            textView.text = valueString.uppercase(Locale.getDefault())
            // The value 10 is in scaled pixels, the unit this TextView setter uses.
            textView.textSize = 10f

            textView.setTextColor(ContextCompat.getColor(context, R.color.bluePrimary))
            addView(textView)
        }
    }
}
