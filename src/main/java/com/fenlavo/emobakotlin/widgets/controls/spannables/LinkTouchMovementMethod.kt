/*
 * Handles touches on link text. A down records the TouchableSpan under the finger and selects its
 * range. A move off that span drops it. Any other action on a held span lets LinkMovementMethod
 * handle the event, which fires the click on up, and then drops the span. pressedSpan is the state
 * shared across these steps.
 */
package com.fenlavo.emobakotlin.widgets.controls.spannables

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView

/**
 * A LinkMovementMethod that marks the TouchableSpan under the finger as pressed until it is
 * released or the finger leaves it.
 */
class LinkTouchMovementMethod : LinkMovementMethod() {
    /**
     * Non-null only from a down on a span until its release; it belongs to this method object.
     */
    private var pressedSpan: TouchableSpan? = null

    override fun onTouchEvent(textView: TextView, spannable: Spannable, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                pressedSpan = spanAt(textView, spannable, event)?.also {
                    it.isPressed = true
                    Selection.setSelection(spannable, spannable.getSpanStart(it), spannable.getSpanEnd(it))
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (pressedSpan != null && spanAt(textView, spannable, event) != pressedSpan) release(spannable)
            }
            else -> {
                if (pressedSpan != null) {
                    // Only passed to the parent while a span is held, so an up that began outside
                    // a span, or after the finger left it, clicks nothing.
                    super.onTouchEvent(textView, spannable, event)
                    release(spannable)
                }
            }
        }
        // Redraws so updateDrawState picks up the changed isPressed color; every event is
        // consumed.
        textView.invalidate()
        return true
    }

    private fun release(spannable: Spannable) {
        pressedSpan?.isPressed = false
        pressedSpan = null
        Selection.removeSelection(spannable)
    }

    private fun spanAt(textView: TextView, spannable: Spannable, event: MotionEvent): TouchableSpan? {
        val layout = textView.layout ?: return null
        // View to layout coordinates: a touch at x 50 with 10 px left padding and scrollX 0 gives
        // layout x 40.
        val x = event.x.toInt() - textView.totalPaddingLeft + textView.scrollX
        val y = event.y.toInt() - textView.totalPaddingTop + textView.scrollY
        // Gives the nearest character offset, so a touch past a line's end maps to that line's
        // last offset.
        val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
        // The first match wins when spans overlap.
        return spannable.getSpans(offset, offset, TouchableSpan::class.java).firstOrNull()
    }
}
