/*
 * Provides display-size helpers and small view and color builders for the app's UI.
 * setupWithContext caches the display metrics and must run before the size getters. Until then,
 * width and height return 0 and density returns 1. The separator view and the form-control color
 * selector take their colors from the style config when it is loaded and otherwise fall back to
 * local resources or a caller-supplied color.
 */
package com.solbeno.oenoflow.comms.utils.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.utils.EMColorUtils
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.solbeno.oenoflow.R

object POUIUtils {
    private var displayMetrics: DisplayMetrics? = null

    fun setupWithContext(context: Context) {
        displayMetrics = context.resources.displayMetrics
    }

    /**
     * Converts pixels to dp by dividing by density. For example, 1920 px at density 3 gives 640.
     * The width getter below works the same way.
     */
    fun getDeviceHeight() = displayMetrics?.heightPixels?.toFloat()?.div(displayMetrics?.density ?: 1f) ?: 0f

    fun getDeviceWidth() = displayMetrics?.widthPixels?.toFloat()?.div(displayMetrics?.density ?: 1f) ?: 0f

    fun getDeviceDensity() = displayMetrics?.density ?: 1f

    fun getSeparatorView(context: Context, color: Int? = null): View {
        return View(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                EMDrawingUtils.dpToPx(context, 1)
            )
            // The config separator color is applied first, so an explicit color argument set next
            // overrides it.
            EMAppConfigManager.styleConfig?.run {
                setBackgroundColor(listSeparatorColor)
            }
            color?.let {
                setBackgroundColor(it)
            }
        }
    }

    object FormControls {
        fun getColorStateListForFormControlType(context: Context, controlType: FormControlType): ColorStateList {

            val defaultDisabledBackgroundColor =
                ContextCompat.getColor(context, R.color.button_disabled_gray)

            // The control's text color is reused for the disabled state, with its alpha changed by
            // 0.6 in the call below.
            val defaultDisabledTextColor = controlType.getTextColor(context)

            return EMDrawingUtils.makeColorStateListSelector(
                context,
                EMAppConfigManager.styleConfig?.listRowBackgroundColorDisabled
                    ?: defaultDisabledBackgroundColor,
                controlType.getTextColor(context),
                EMColorUtils.changeAlpha(defaultDisabledTextColor, 0.6f)
            )
        }
    }
}
