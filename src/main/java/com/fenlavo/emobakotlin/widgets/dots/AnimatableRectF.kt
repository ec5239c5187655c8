/*
 * A RectF that also remembers a second set of bounds, the original ones, which stay fixed while
 * the live bounds change. Animations read the originals as their start and end points and write
 * interpolated results into the live edges through updateRect, so the originals are not touched by
 * those updates.
 */
package com.fenlavo.emobakotlin.widgets.dots

import android.graphics.Rect
import android.graphics.RectF

class AnimatableRectF : RectF {
    var originalLeft = 0f
    var originalTop = 0f
    var originalRight = 0f
    var originalBottom = 0f

    constructor() : super()
    constructor(left: Float, top: Float, right: Float, bottom: Float) : super(left, top, right, bottom)
    constructor(r: RectF) : super(r)
    constructor(r: Rect) : super(r)

    /**
     * Copies the four values, so later changes to originalRect do not affect this rect.
     */
    fun setOriginalRect(originalRect: RectF) {
        originalLeft = originalRect.left
        originalTop = originalRect.top
        originalRight = originalRect.right
        originalBottom = originalRect.bottom
    }

    fun setOriginalRect(left: Float, top: Float, right: Float, bottom: Float) {
        originalLeft = left
        originalTop = top
        originalRight = right
        originalBottom = bottom
    }

    fun updateRect(rect: RectF) {
        updateRect(rect.left, rect.top, rect.right, rect.bottom)
    }

    fun updateRect(left: Float, top: Float, right: Float, bottom: Float) {
        super.set(left, top, right, bottom)
    }

    fun setTop(top: Float) {
        this.top = top
    }

    fun setBottom(bottom: Float) {
        this.bottom = bottom
    }

    fun setRight(right: Float) {
        this.right = right
    }

    fun setLeft(left: Float) {
        this.left = left
    }
}
