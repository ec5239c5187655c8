/*
 * Styling options for the app version view: top spacing and text color.
 */
package com.solbeno.oenoflow.components.appversion

import android.graphics.Color

data class AppVersionConfig(
    val hasSpacer: Boolean = false,
    val textColor: Int = Color.WHITE
)
