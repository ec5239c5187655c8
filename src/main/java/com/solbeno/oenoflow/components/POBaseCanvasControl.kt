/*
 * Base view for drawn controls that subclasses extend. It tracks its current size, can measure
 * itself from an optional desired width and height, and reports when a press starts and ends
 * through overridable hooks. Each touch first goes to a gesture detector. It is then checked
 * against the optional rect from getHitBox before mIsPressed and the hooks are updated.
 */
package com.solbeno.oenoflow.components

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.min

open class POBaseCanvasControl(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs) {

    /**
     * When both are null, measuring uses View's default. If only one is set, the other side takes
     * the offered spec size.
     */
    var desiredWidth: Float? = null
    var desiredHeight: Float? = null
    /**
     * True from a down inside the hit box until the next up, cancel, or any event outside it.
     */
    var mIsPressed = false
    open fun viewIsPressedDown() {}
    open fun viewPressedDownDidEnd() {}
    /**
     * Size from the last onSizeChanged; it is 0 before the first layout.
     */
    val mWidth: Float
        get() = _width.toFloat()
    val mHeight: Float
        get() = _height.toFloat()

    private var _height = 0
    private var _width = 0

    internal val touchListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }
    }

    /**
     * Null means no hit box, so every touch counts as inside. Subclasses return a rect to limit
     * the pressable area.
     */
    internal open fun getHitBox(): Rect? {
        return null
    }
    internal val detector = GestureDetector(context, touchListener)


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(
            w,
            h,
            oldw,
            oldh
        )
        _width = w
        _height = h
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (desiredWidth == null && desiredHeight == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            val wSpecMode = MeasureSpec.getMode(widthMeasureSpec)
            val wSpecSize = MeasureSpec.getSize(widthMeasureSpec)
            val hSpecMode = MeasureSpec.getMode(heightMeasureSpec)
            val hSpecSize = MeasureSpec.getSize(heightMeasureSpec)
            // For example, desiredWidth = 200 gives 150 under AT_MOST 150 and 200 under
            // UNSPECIFIED. EXACTLY always takes the spec size.
            val dWidth = (desiredWidth ?: wSpecSize.toFloat()).toInt()
            val dHeight = (desiredHeight ?: hSpecSize.toFloat()).toInt()
            var width: Int
            var height: Int

            //Measure Width
            if (wSpecMode == MeasureSpec.AT_MOST) {
                //Can't be bigger than...
                width = min(dWidth, wSpecSize)
            } else if (wSpecMode == MeasureSpec.EXACTLY) {
                //Must be this size
                width = wSpecSize
            } else {
                //Be whatever you want
                width = dWidth
            }

            //Measure Height
            if (hSpecMode == MeasureSpec.AT_MOST) {
                //Can't be bigger than...
                height = min(dHeight, hSpecSize)
            } else if (hSpecMode == MeasureSpec.EXACTLY) {
                //Must be this size
                height = hSpecSize
            } else {
                //Be whatever you want
                height = dHeight
            }

            //MUST CALL THIS
            setMeasuredDimension(
                width,
                height
            )
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (isEnabled) {
            detector.onTouchEvent(event)
            // A null event is tested at (0, 0). Any event outside the box, including a move, ends
            // the press and returns false without reaching View's handling.
            if (getHitBox()?.contains(event?.x?.toInt() ?: 0, event?.y?.toInt() ?: 0) == false) {
                mIsPressed = false
                viewPressedDownDidEnd()
                return false
            } else {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    mIsPressed = true
                    viewIsPressedDown()
                } else if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
                    mIsPressed = false
                    viewPressedDownDidEnd()
                }
            }
        }
        // Disabled views skip the detector and hooks entirely and fall through to View's handling.
        return super.onTouchEvent(event)
    }
}
