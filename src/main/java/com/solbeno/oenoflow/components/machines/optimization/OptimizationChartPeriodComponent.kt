/*
 * Shows a row of selectable chart periods built from five localized strings and reports which one
 * the user taps. Each label is created in code and added to the inflated layout's period
 * container. It is also stored in periodViews under its own text, so the displayed string doubles
 * as the selection key. A tap highlights that label through setSelected and then passes the same
 * string to periodSelectionCallback. Calling setSelected directly only changes the highlight and
 * does not fire the callback.
 */
package com.solbeno.oenoflow.components.machines.optimization

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.databinding.ComponentOptimizationChartPeriodBinding
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

class OptimizationChartPeriodComponent: LinearLayout {

    private lateinit var binding: ComponentOptimizationChartPeriodBinding

    /**
     * Receives the tapped period's localized text; while it is null, taps still move the
     * highlight.
     */
    var periodSelectionCallback: ((String) -> Unit)? = null

    /**
     * Kotlin runs property initializers before any secondary constructor body, so this list is
     * ready when init() reads it to build the labels in this order.
     */
    private val periods =
        mutableListOf(
            OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.optimizationChartPeriod1W),
            OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.optimizationChartPeriod2W),
            OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.optimizationChartPeriod1M),
            OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.optimizationChartPeriod3M),
            OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.optimizationChartPeriod1Y)
        )

    /**
     * Keyed by label text, so two periods with the same localized string would share one entry,
     * and only the later label could be reached by setSelected or resetButtons.
     */
    private val periodViews = mutableMapOf<String,EMTextView>()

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

        binding = ComponentOptimizationChartPeriodBinding.inflate(
            LayoutInflater.from(context), this,
            true
        )

        updateStyles()

        periods.forEach { periodTag ->
            val periodLabel = EMTextView(context)
            periodLabel.text = periodTag
            periodLabel.setTextColor(ContextCompat.getColor(context, R.color.colorMedGray))
            periodLabel.setTypeface(periodLabel.typeface, Typeface.BOLD)
            periodLabel.gravity = Gravity.CENTER
            // Zero width with weight 1 splits the container's width equally among the five labels
            // when the container lays children out horizontally; the side margins are in pixels.
            val layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
            layoutParams.setMargins(10, 0, 10, 0)
            periodLabel.layoutParams = layoutParams
            periodLabel.setOnClickListener {
                setSelected(periodTag)
                periodSelectionCallback?.invoke(periodTag)
            }
            binding.periodsContainer.addView(periodLabel)

            periodViews[periodTag] = periodLabel
        }
    }

    private fun updateStyles() {
        EMAppConfigManager.getStyleConfig()
    }

    fun setSelected(period: String?) {
        // A null or unknown period matches no entry, so the current highlight is left as it is
        // rather than cleared.
        periodViews[period]?.let { view ->
            resetButtons()
            view.background = ContextCompat.getDrawable(context, R.drawable.button_pressed)
            view.setTextColor(ContextCompat.getColor(context, R.color.white))
        }

    }

    private fun resetButtons(){
        periodViews.keys.forEach { key ->
            periodViews[key]?.background = null
            periodViews[key]?.setTextColor(ContextCompat.getColor(context,R.color.colorMedGray))
        }
    }
}
