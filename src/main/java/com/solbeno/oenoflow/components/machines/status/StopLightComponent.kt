/*
 * Custom LinearLayout that inflates a single image view and, in setup, picks its drawable from a
 * running status and a paused flag.
 */
package com.solbeno.oenoflow.components.machines.status

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.databinding.ComponentStopLightBinding
import com.solbeno.oenoflow.models.isPausedStoplightIconResId
import com.solbeno.oenoflow.models.stopLightIconResId
import com.cyrovel.apimodels.RunningStatus

/**
 * Traffic light showing a machine's running state; an unknown state shows the light off.
 */
class StopLightComponent : LinearLayout {
    private lateinit var binding: ComponentStopLightBinding

    constructor(context: Context) : super(context) { init() }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { init() }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init() }

    private fun init() {
        binding = ComponentStopLightBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setup(runningStatus: RunningStatus?, isPaused: Boolean) {
        // Cases are checked in order, so a null status shows the off light even when isPaused is
        // true. Otherwise the paused flag chooses between the status's two icon properties.
        val iconResId = when {
            runningStatus == null -> R.drawable.icon_traffic_light_off_svg
            isPaused -> runningStatus.isPausedStoplightIconResId
            else -> runningStatus.stopLightIconResId
        }
        // Each call replaces the image, so setup can be run again on every status change.
        binding.ivStopLight.setImageResource(iconResId)
    }
}
