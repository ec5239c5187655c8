/*
 * Inflates a chart header with a title line and a subtitle line, and lets the caller switch the
 * title to match the chart being shown.
 */
package com.solbeno.oenoflow.components.machines.optimization

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.solbeno.oenoflow.databinding.ComponentOptimizationChartTitleBinding
import com.solbeno.oenoflow.fragments.dashboard.machine.optimization.MachineOptimizationTabFragment

class OptimizationChartTitleComponent: LinearLayout {

    private lateinit var binding: ComponentOptimizationChartTitleBinding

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

        // Passing this view as parent with attach set to true makes the component itself hold the
        // title views.
        binding = ComponentOptimizationChartTitleBinding.inflate(
            LayoutInflater.from(context), this,
            true
        )

        updateStyles()

    }

    private fun updateStyles() {
        EMAppConfigManager.getStyleConfig()
    }

    /**
     * Takes the text from the chart type's chartTitle and sets the subtitle to an empty string, so
     * any earlier subtitle text is cleared on every switch.
     */
    fun updateTitleForChart(chartType: MachineOptimizationTabFragment.ChartType){
        binding.tvChartTitle.text = chartType.chartTitle
        binding.tvChartSubTitle.text = ""
    }
}
