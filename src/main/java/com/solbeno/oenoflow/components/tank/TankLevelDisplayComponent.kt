/*
 * Inflates a layout that shows a wine name, a tank name and a TankComponent under a label
 * container. setup copies a TankLevelModel into those views and passes the tank level to the
 * gauge. It also registers a global layout listener that passes the label container's measured
 * height to the gauge after each layout pass, so the percentage bubble stays below the labels.
 */
package com.solbeno.oenoflow.components.tank

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.solbeno.oenoflow.databinding.ComponentTankLevelDisplayBinding
import com.solbeno.oenoflow.models.data.TankLevelModel

class TankLevelDisplayComponent : RelativeLayout {
    private lateinit var binding: ComponentTankLevelDisplayBinding

    /**
     * Runs after every layout pass, so the gauge's limit tracks the labels' current height and not
     * only their first measured height.
     */
    private val labelLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val height = binding.labelContainer.measuredHeight
        binding.componentTankView.setLabelHeight(height)
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        binding = ComponentTankLevelDisplayBinding.inflate(LayoutInflater.from(context), this, true)

        updateStyles()
    }

    private fun updateStyles() {
        EMAppConfigManager.getStyleConfig()
    }

    fun setup(tankLevelModel: TankLevelModel) {
        binding.tvWineName.text = tankLevelModel.wineName
        binding.tvTankName.text = tankLevelModel.tankName
        // A missing tank level is shown as 0%, which draws no wave and starts no animation.
        binding.componentTankView.setFillPercentage(tankLevelModel.tankLevel ?: 0)

        // The label height is only known after layout; it is re-applied on every layout pass, and
        // a single listener is kept and registered once per component.
        binding.labelContainer.viewTreeObserver.removeOnGlobalLayoutListener(labelLayoutListener)
        binding.labelContainer.viewTreeObserver.addOnGlobalLayoutListener(labelLayoutListener)
    }
}
