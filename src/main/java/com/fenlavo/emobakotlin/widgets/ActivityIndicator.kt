/*
 * Shows a translucent full-screen veil with a centred loading indicator over an activity's
 * CoordinatorLayout. build hands out one shared instance per activity and attaches it when it is
 * created. attach inflates the Holo or Dots layout, chosen by the companion's
 * activityIndicatorType, and adds its indicatorContainer to the coordinator. show and hide then
 * toggle that container's visibility, and hide also removes it from the coordinator. Colours,
 * radius and type are companion fields read only at inflation, so changing them affects only views
 * inflated afterwards.
 */
package com.fenlavo.emobakotlin.widgets

import android.graphics.PorterDuff
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.utils.EMColorUtils
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.visible
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar

class ActivityIndicator(val activity: AppCompatActivity) {
    /**
     * Set by attach from the inflated layout. It stays null if the coordinator already held a view
     * with the indicatorContainer id, and then show and hide leave visibility untouched.
     */
    private var indicatorContainer: RelativeLayout? = null

    private fun initDotsIndicator(): View {
        val view = activity.layoutInflater.inflate(R.layout.fragment_dots_activity_indicator, null, false)

        view.setBackgroundColor(EMColorUtils.getSafeColor(activity, veilBackgroundColor))
        // The alpha applies to the whole inflated tree, so the dots and their rounded background
        // are drawn translucent along with the veil.
        view.alpha = 0.4f
        // Because it is clickable, the veil consumes taps, so views beneath it do not receive them
        // while it is shown.
        view.isClickable = true

        val background = view.findViewById<LinearLayout>(R.id.indicatorBackgroundDots)

        background?.run {
            // indicatorBackgroundRadius is kept in dp and goes through dpToPx before it is set on
            // the drawable layer with id background.
            val radius = EMDrawingUtils.dpToPx(activity, indicatorBackgroundRadius)
            EMDrawingUtils.setDrawableLayerColor(background.background, R.id.background, EMColorUtils.getSafeColor(activity, activityIndicatorVeilColor))
            EMDrawingUtils.setDrawableLayerRadius(background.background, R.id.background, radius)
        }

        val indicator = view.findViewById<DilatingDotsProgressBar>(R.id.progressDots)
        indicator?.run {
            indicator.setDotColor(EMColorUtils.getSafeColor(activity, activityIndicatorTintColor))
            indicator.show()
        }

        return view
    }

    private fun initHoloIndicator(): View {
        val view = activity.layoutInflater.inflate(R.layout.fragment_activity_indicator, null, false)

        view.setBackgroundColor(EMColorUtils.getSafeColor(activity, veilBackgroundColor))
        view.alpha = 0.4f
        view.isClickable = true

        val background = view.findViewById<LinearLayout>(R.id.indicatorBackground)

        background?.run {
            val radius = EMDrawingUtils.dpToPx(activity, indicatorBackgroundRadius)
            EMDrawingUtils.setDrawableLayerColor(background.background, R.id.background, EMColorUtils.getSafeColor(activity, activityIndicatorVeilColor))
            EMDrawingUtils.setDrawableLayerRadius(background.background, R.id.background, radius)
        }

        val indicator = view.findViewById<ProgressBar>(R.id.progressBar)
        indicator?.run {
            // SRC_IN keeps the spinner drawable's shape and alpha but replaces its colours with
            // the tint.
            indicator.indeterminateDrawable?.setColorFilter(EMColorUtils.getSafeColor(activity, activityIndicatorTintColor), PorterDuff.Mode.SRC_IN)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                indicator.animate().setDuration(activity.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
            }

        }

        return view
    }

    /**
     * Picks the layout from the shared activityIndicatorType at call time; both branches return
     * the root of a new inflation that has no parent.
     */
    fun inflateView(): View {
        return when (activityIndicatorType) {
            ActivityIndicatorType.Holo -> initHoloIndicator()
            ActivityIndicatorType.Dots -> initDotsIndicator()
        }
    }

    /**
     * Precondition: the activity layout must contain a CoordinatorLayout with id
     * coordinatorLayout, or the non-null declaration makes this throw. The id check stops a second
     * container from being added when one is already present.
     */
    fun attach() {
        val coordinator: CoordinatorLayout = activity.findViewById(R.id.coordinatorLayout)
        if (coordinator.findViewById<View>(R.id.indicatorContainer) == null) {
            // Only the view with id indicatorContainer, which may be the inflated root itself, is
            // kept and added.
            indicatorContainer = inflateView().findViewById(R.id.indicatorContainer)
            coordinator.addView(indicatorContainer)
        }
    }

    private fun detach() {
        val coordinator: CoordinatorLayout = activity.findViewById(R.id.coordinatorLayout)
        if (coordinator.findViewById<View>(R.id.indicatorContainer) != null) {
            coordinator.removeView(indicatorContainer)
        }
    }

    fun show() {
        indicatorContainer?.let {
            indicatorContainer?.visible = true
        }
    }

    /**
     * Hiding also detaches the container, so a later show on the same instance finds it removed
     * from the coordinator until attach runs again.
     */
    fun hide() {
        indicatorContainer?.let {
            indicatorContainer?.visible = false
        }

        detach()
    }

    enum class ActivityIndicatorType {
        Holo,
        Dots;

        companion object {
            /**
             * valueOf matches the constant name exactly, case included, and throws
             * IllegalArgumentException for any other string.
             */
            fun fromName(name: String): ActivityIndicatorType {
                return ActivityIndicatorType.valueOf(name)
            }
        }
    }

    companion object {
        /**
         * Shared instance handed out and replaced by build.
         */
        var indicator: ActivityIndicator? = null

        var activityIndicatorType = ActivityIndicatorType.Holo
        var activityIndicatorTintColor = R.color.colorPrimary
        var activityIndicatorVeilColor = R.color.white
        var indicatorBackgroundRadius = 5
        var veilBackgroundColor = R.color.black

        /**
         * Restores the colours and radius to their initial values; activityIndicatorType keeps
         * whatever was last assigned.
         */
        fun resetToDefaultTheme() {
            activityIndicatorTintColor = R.color.colorPrimary
            indicatorBackgroundRadius = 5
            activityIndicatorVeilColor = R.color.white
            veilBackgroundColor = R.color.black
        }

        /**
         * A new instance is built and attached when none exists or when a different activity is
         * given; otherwise the existing instance is returned.
         */
        fun build(activity: AppCompatActivity): ActivityIndicator {
            // Compares by reference, so only the very same activity object reuses the existing
            // instance.
            if (indicator == null || indicator?.activity !== activity) {
                indicator = ActivityIndicator(activity)
                indicator?.attach()
            }

            return indicator!!
        }
    }
}
