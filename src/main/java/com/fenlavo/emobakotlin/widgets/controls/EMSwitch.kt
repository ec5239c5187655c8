/*
 * Switch whose thumb and track are tinted with an on and an off colour, chosen by the checked
 * state. On construction it starts from two colour resources and replaces them with switchOnColor
 * and switchOffColor from EMAppConfigManager.styleConfig when that config is non-null. Later,
 * setSwitchPrimaryColor stores and applies new colours directly.
 */
package com.fenlavo.emobakotlin.widgets.controls

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.utils.EMColorUtils

class EMSwitch: SwitchCompat {
    /**
     * Both defaults are colour resource IDs, resolved to colours through ContextCompat in
     * initialize.
     */
    private var switchOnColor: Int = R.color.colorPrimary
    private var switchOffColor: Int = R.color.button_disabled_gray

    constructor(context: Context) : super(context) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    {
        initialize(context)
    }

    fun initialize(context: Context) {
        var onColor = ContextCompat.getColor(context, switchOnColor)
        var offColor = ContextCompat.getColor(context, switchOffColor)
        EMAppConfigManager.styleConfig?.let {
            onColor = it.switchOnColor
            offColor = it.switchOffColor
        }
        updateSwitchColors(onColor, offColor)
    }

    private fun updateSwitchColors(onColor: Int, offColor: Int) {
        // Track tints are derived from the thumb colours through EMColorUtils, so one pair of
        // inputs keeps thumb and track matched.
        val trackOnColor = EMColorUtils.changeAlpha(onColor, 0.3f)
        val trackOffColor = EMColorUtils.darken(offColor, 0.3)

        // Update the thumb (button) color
        val thumbDrawable = this.thumbDrawable
        // ColorStateList takes the first state set that matches. The checked entry comes first,
        // and the empty set matches any state, so it serves as the unchecked fallback.
        DrawableCompat.setTintList(thumbDrawable, ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
            intArrayOf(onColor, offColor)
        ))

        // Update the track color
        val trackDrawable = this.trackDrawable
        DrawableCompat.setTintList(trackDrawable, ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
            intArrayOf(trackOnColor, trackOffColor)
        ))
    }

    fun setSwitchPrimaryColor(onColor: Int, offColor: Int) {
        this.switchOnColor = onColor
        this.switchOffColor = offColor
        // The new colours are applied at once, because initialize runs only in the constructors.
        updateSwitchColors(onColor, offColor)
    }
}
