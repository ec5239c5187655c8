/*
 * Maps each pause-button state to the look POPauseIconView applies: background color resource,
 * icon drawable, icon tint, icon alpha and icon size in pixels. Each property except iconColor is
 * a when over all five states, so a new state fails to compile until every mapping covers it.
 */
package com.solbeno.oenoflow.components

import android.util.Size

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.utils.ui.POUIUtils

enum class POPauseIconViewState {
    IsPaused,
    IsRunning,
    CannotPause,
    IsPausing,
    Unknown;

    /**
     * Every state uses a white tint.
     */
    val iconColor: Int
        get() = R.color.white

    @get:ColorRes
    val backgroundColor: Int
        get() {
            return when (this) {
                IsPaused -> R.color.yellowPrimary
                IsRunning -> R.color.bluePrimary
                IsPausing -> R.color.blueAnimating
                CannotPause -> R.color.tabBarUnSelectedColor
                Unknown -> R.color.tabBarUnSelectedColor
            }
        }

    @get:DrawableRes
    val icon: Int
        get() {
            return when (this) {
                IsPaused -> R.drawable.icon_pause_disabled_svg
                IsRunning -> R.drawable.icon_pause_svg
                IsPausing -> R.drawable.icon_pause_svg
                CannotPause -> R.drawable.icon_pause_disabled_svg
                Unknown -> R.drawable.icon_pause_svg
            }
        }

    val iconAlpha: Int
        get() {
            return when (this) {
                IsPaused -> 255
                IsRunning -> 255
                // IsPausing dims the icon to 204 of 255 while the arc spins.
                IsPausing -> 204
                CannotPause -> 255
                Unknown -> 255
            }
        }

    val iconSize: Size
        get() {
            // Sizes are pixels derived from the device density; at a density of 2 the standard
            // icon is 30x48 and the IsPaused and CannotPause icons are 48x48, truncated by toInt.
            val iconWidth = 15 * POUIUtils.getDeviceDensity()
            val iconHeight = 24 * POUIUtils.getDeviceDensity()
            val iconWidthPaused = 24 * POUIUtils.getDeviceDensity()

            return when (this) {
                IsPaused -> Size(iconWidthPaused.toInt(), iconWidthPaused.toInt())
                IsRunning -> Size(iconWidth.toInt(), iconHeight.toInt())
                IsPausing -> Size(iconWidth.toInt(), iconHeight.toInt())
                CannotPause -> Size(iconWidthPaused.toInt(), iconWidthPaused.toInt())
                Unknown -> Size(iconWidth.toInt(), iconHeight.toInt())
            }
        }
}
