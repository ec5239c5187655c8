/*
 * Maps each button role to a text color. Each branch first takes a built-in color resource. When a
 * style config is loaded, the branch replaces that color with the config's matching tint, so the
 * config color wins whenever it is present.
 */
package com.solbeno.oenoflow.comms.utils.ui

import android.content.Context
import androidx.core.content.ContextCompat
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.solbeno.oenoflow.R

enum class FormControlType {
    PositiveButton,
    NegativeButton,
    DefaultButton,
    UnAuthenticatedButton;

    fun getTextColor(context: Context): Int {
        // This starting gray is only a placeholder. The when covers every enum value and each
        // branch reassigns color, so this value is never returned.
        var color = ContextCompat.getColor(context, R.color.grayPrimary)
        when (this) {
            PositiveButton -> {
                color = ContextCompat.getColor(context, R.color.bluePrimary)
                // If styleConfig is null, the run block is skipped and the resource color set just
                // above is returned.
                EMAppConfigManager.styleConfig?.run {
                    color = buttonTintColor
                }
            }
            NegativeButton -> {
                color = ContextCompat.getColor(context, R.color.redPrimary)
                EMAppConfigManager.styleConfig?.run {
                    color = destructiveButtonTintColor
                }
            }
            DefaultButton -> {
                color = ContextCompat.getColor(context, R.color.grayPrimary)
                EMAppConfigManager.styleConfig?.run {
                    color = cancelButtonTintColor
                }
            }
            UnAuthenticatedButton -> {
                color = ContextCompat.getColor(context, R.color.white)
                EMAppConfigManager.styleConfig?.run {
                    color = navigationTitleColor
                }
            }
        }

        return color
    }
}
