package com.fenlavo.emobakotlin.widgets.toolbar

import android.graphics.Color

/**
 * Sets the different shadow options
 */
class TBShadowOptions(
    var showShadow:Boolean,
    var baseColor: Int = Color.BLACK
)
