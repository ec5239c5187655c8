package com.solbeno.oenoflow.fragments.dashboard.machine.notifications.detail.carousel

import android.content.Context
import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * Carousel look for the detail pager: the centred card is full size and its neighbours shrink and
 * fade with their distance from the centre.
 */
class CarouselEffectTransformer(context: Context) : ViewPager.PageTransformer {

    private val minScale = 0.85f
    private val minAlpha = 0.5f
    /** Lifts the centred card above its neighbours. */
    private val maxElevation = 8 * context.resources.displayMetrics.density

    override fun transformPage(page: View, position: Float) {
        // position is 0 for the centred page and ±1 one page away. Clamping holds pages further
        // out at the minimum. For example, -0.5 gives scale 0.925, alpha 0.75 and half of
        // maxElevation.
        val distance = abs(position).coerceAtMost(1f)
        val scale = 1f - (1f - minScale) * distance
        page.scaleX = scale
        page.scaleY = scale
        page.alpha = 1f - (1f - minAlpha) * distance
        page.elevation = maxElevation * (1f - distance)
    }
}
