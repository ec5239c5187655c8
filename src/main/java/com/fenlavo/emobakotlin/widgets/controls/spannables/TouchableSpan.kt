package com.fenlavo.emobakotlin.widgets.controls.spannables

import android.text.TextPaint
import android.text.style.ClickableSpan

/**
 * A clickable span drawn in normalTextColor, or pressedTextColor while LinkTouchMovementMethod
 * reports it pressed; a backgroundColor of -1 leaves the background alone.
 */
abstract class TouchableSpan(
    private val normalTextColor: Int,
    private val pressedTextColor: Int,
    private val backgroundColor: Int
) : ClickableSpan() {
    var isPressed = false

    /**
     * Runs on each redraw, so a change to isPressed shows once the view is invalidated.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = if (isPressed) pressedTextColor else normalTextColor
        if (backgroundColor != -1) ds.bgColor = backgroundColor
        // Links are drawn without the default underline.
        ds.isUnderlineText = false
    }
}
