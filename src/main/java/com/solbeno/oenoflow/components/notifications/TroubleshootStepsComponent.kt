/*
 * Renders a numbered list of troubleshooting steps inside a notification view. The binding is
 * inflated once at construction, whichever constructor runs, and the guided-troubleshoot button
 * starts hidden. Each setup call clears the step container and adds one row per step, with a
 * 1-based number on a circle tinted in the given color. It also attaches the caller's listener to
 * the guided button without changing the button's visibility.
 */
package com.solbeno.oenoflow.components.notifications

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.setVisible
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.databinding.ComponentTroubleshootingStepsBinding
import com.cyrovel.apimodels.TroubleshootStep

class TroubleshootStepsComponent : LinearLayout {
    private lateinit var binding: ComponentTroubleshootingStepsBinding

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Kotlin runs this block inside every secondary constructor after its super call, so the
     * binding exists before setup is called.
     */
    init {
        init()
    }

    private fun init() {
        // Attaching to this makes the inflated layout the component's own content.
        binding = ComponentTroubleshootingStepsBinding.inflate(
            LayoutInflater.from(getContext()),
            this,
            true
        )
        updateStyles()

        binding.btnStartGuidedTS.setVisible(false)
    }

    private fun updateStyles() {
        EMAppConfigManager.getStyleConfig()
    }

    fun setup(troubleshootingSteps: List<TroubleshootStep>, notificationTypeColor: Int, startGuidedTroubleshootClickListener: OnClickListener) {
       // Clearing first makes repeated setup calls replace the rows rather than append to them.
       binding.containerTroubleshootSteps.removeAllViews()
        var counter = 0
        while (counter < troubleshootingSteps.size) {
            binding.containerTroubleshootSteps.addView(buildTroubleshootStep(counter, troubleshootingSteps.get(counter), notificationTypeColor))
            counter++
        }

        binding.btnStartGuidedTS.setOnClickListener(startGuidedTroubleshootClickListener)
    }

    private fun buildTroubleshootStep(index: Int, troubleshootStep: TroubleshootStep, notificationTypeColor: Int): View {
        val stepLayout = inflate(
            getContext(),
            R.layout.component_item_troubleshooting_step,
            null
        )
        val tvStepText: EMTextView = stepLayout.findViewById(R.id.tvStepText)
        val tvStepNumber: EMTextView = stepLayout.findViewById(R.id.tvStepNumber)

        tvStepText.text = troubleshootStep.description
        // The index is zero-based, so the first step shows 1 and the third shows 3.
        tvStepNumber.text = (index + 1).toString()

        // Only the layer with the circle id inside the number's background drawable is recolored.
        EMDrawingUtils.setDrawableLayerColor(tvStepNumber.background, R.id.circle, notificationTypeColor)
        return stepLayout
    }
}
