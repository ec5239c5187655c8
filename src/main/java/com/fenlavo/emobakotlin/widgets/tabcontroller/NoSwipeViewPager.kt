/*
 * The replacement scroller is installed in both constructors, before any page change happens.
 */
package com.fenlavo.emobakotlin.widgets.tabcontroller

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

/**
 * Forbids swipe of ViewPager and changes default animation speed of scroll
 */
class NoSwipeViewPager : ViewPager {

    constructor(context: Context) : super(context) {
        setMyScroller()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setMyScroller()
    }

    /**
     * Returning false from both touch handlers means swipes are neither intercepted nor handled,
     * so pages change only from code.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean = false

    override fun onTouchEvent(event: MotionEvent): Boolean = false

    private fun setMyScroller() {
        // Reflection swaps ViewPager's private mScroller field. If that fails, the trace is
        // printed and the default scroller stays.
        try {
            val viewpager = ViewPager::class.java
            val scroller = viewpager.getDeclaredField("mScroller")
            scroller.isAccessible = true
            scroller.set(this, MyScroller(context))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    inner class MyScroller(context: Context) : Scroller(context, DecelerateInterpolator()) {
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            // The duration asked for is ignored; every page scroll runs for 350 ms with
            // deceleration.
            super.startScroll(startX, startY, dx, dy, 350)
        }
    }
}
