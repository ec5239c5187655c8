/*
 * Shows a named progress value as a speedometer-style circle inflated from
 * ComponentProgressCircleBinding. setup maps the 0-100 value onto a 270 degree arc, sets the
 * progress bar, fixes the background spinner's level and fills the percentage and name labels.
 */
package com.solbeno.oenoflow.components

import android.content.Context
import android.graphics.drawable.RotateDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.solbeno.oenoflow.databinding.ComponentProgressCircleBinding
import com.solbeno.oenoflow.models.data.ProgressModel

class POProgressComponent : RelativeLayout {
    private lateinit var binding: ComponentProgressCircleBinding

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
        binding =
            ComponentProgressCircleBinding.inflate(LayoutInflater.from(context), this, true)

        updateStyles()
    }

    private fun updateStyles() {
        EMAppConfigManager.getStyleConfig()
    }

    fun setup(progressModel: ProgressModel) {
        // A null progress is written back into the model as 0 before use.
        if (progressModel.progress == null) {
            progressModel.progress = 0
        }

        val maxProgress: Float = getSpeedometerProgressPercentage(progressModel.progress!!.toFloat());

        // setProgress with animation needs API 24 (N); older devices set the value without
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.progress.setProgress(maxProgress.toInt(), true)
        } else {
            binding.progress.progress = maxProgress.toInt()
        }

        // rotate the background spinner to its fixed level
        val progressSpinner: RotateDrawable =
            binding.progress.background as RotateDrawable
        progressSpinner.level = 7290

        // The label shows the raw model value, not the arc-mapped one.
        binding.tvPercentage.text = progressModel.progress.toString()
        binding.tvNameLabel.text = progressModel.name
    }

    // maps 0-100% onto the 270 degree arc of the speedometer
    private fun getSpeedometerProgressPercentage(actualPercentage: Float): Float {
        // The result is the arc's share of a full circle as a percentage: 50 gives 270 x 0.5 = 135
        // degrees, 135 / 360 = 0.375, so 37.5, which setup truncates to 37.
        val percentageShift: Float = ((270 * (actualPercentage / 100F)) / 360) * 100F
        return percentageShift;
    }
}
