/*
 * Builds a square middle tab-bar button that shows a pause icon and a localized title reflecting
 * the machine's pause state. Setup runs once from init: it inflates the layout into this view and
 * sizes the button from the screen width. Callers then push status through
 * updateTabBarPauseStatus. The listener given to setPauseAction is kept in a field so it can be
 * reattached after a detach clears it.
 */
package com.solbeno.oenoflow.components

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.databinding.ComponentTabbarMiddleButtonBinding
import com.solbeno.oenoflow.models.canPause
import com.cyrovel.apimodels.RunningStatus
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

class MiddleTabButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: ComponentTabbarMiddleButtonBinding
    /**
     * Kept apart from the container's listener because onDetachedFromWindow clears that listener
     * and onAttachedToWindow restores it from here.
     */
    private var pauseAction: View.OnClickListener? = null

    init {
        initializeView()
    }

    var isButtonEnabled: Boolean = false
        set(value) {
            // Any change resets the icon and title to the off, not-paused state, so callers must
            // call updateTabBarPauseStatus again afterwards to show the real status.
            field = value
            updateTabBarPauseStatus(RunningStatus.off, isPaused = false, isPausing = false)
        }

    private fun initializeView() {
        // attachToRoot is true, so the inflated layout becomes a child of this view and binding is
        // ready before any other method reads it.
        binding = ComponentTabbarMiddleButtonBinding.inflate(
            LayoutInflater.from(context), this, true
        )
        setupTabLayoutProps()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restores the pause action dropped on detach.
        pauseAction?.let { binding.containerButton.setOnClickListener(it) }
    }

    override fun onDetachedFromWindow() {
        binding.containerButton.setOnClickListener(null)
        setOnClickListener(null)
        super.onDetachedFromWindow()
    }

    fun setTabButtonOverlayColor(color: Int) {
        binding.tabMiddleButtonBorder?.setOverlayColor(color)
    }

    private fun setupTabLayoutProps() {
        val itemPadding: Int = EMDrawingUtils.dpToPx(context, 10)
        val textSpacingPadding: Int = EMDrawingUtils.dpToPx(context, 7)
        val circleStrokeWidth: Int = EMDrawingUtils.dpToPx(context, 3)

        val metrics = EMDrawingUtils.getDisplayMetrics(context)
        // Each of five tab slots gets a fifth of the screen width, minus padding on both sides.
        // For example, a 1080 px screen at 3x density gives 1080/5 - 2*30 = 156 px. That value is
        // used for both width and height, so the button and its border are square.
        var width = (metrics.width / 5) - (itemPadding * 2)

        binding.txtTitle.setTextColor(ContextCompat.getColor(context, R.color.tabBarUnSelectedColor))
        binding.txtTitle.text = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.pauseMachineTitle)

        EMAppConfigManager.styleConfig?.run {
            binding.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabBarFontSize.toFloat())
        }

        // Measured after the configured text size is applied, so the line height matches what is
        // drawn. It is the font's top-to-bottom extent plus 7 dp of spacing, and the border clips
        // at that height.
        var height = binding.txtTitle.paint.fontMetrics.bottom - binding.txtTitle.paint.fontMetrics.top
        height += textSpacingPadding
        binding.tabMiddleButtonBorder?.setClipHeight(height)
        binding.tabMiddleButtonBorder?.circleColor = ContextCompat.getColor(context,
            R.color.viewBackgroundColor)
        (binding.containerButton.layoutParams as LayoutParams).width = width
        (binding.containerButton.layoutParams as LayoutParams).height = width
        binding.containerButton.setPadding(0, 0, 0, 0)

        (binding.tabMiddleButtonBorder?.layoutParams as FrameLayout.LayoutParams).width = width
        (binding.tabMiddleButtonBorder?.layoutParams as FrameLayout.LayoutParams).height = width
    }

    fun updateTabBarPauseStatus(runningStatus: RunningStatus, isPaused: Boolean, isPausing: Boolean) {
        // The icon state depends on isButtonEnabled as well as the arguments.
        val pauseButtonViewState = pauseStateFrom(runningStatus, isPaused, isPausing)
        binding.pauseButtonView.updateViewState(pauseButtonViewState)
        // The title follows only isPaused, so it reads as paused even when the icon shows
        // CannotPause.
        val title = if (isPaused)
            LocalizableKeys.pauseMachinePausedTitle
        else LocalizableKeys.pauseMachineTitle
        binding.txtTitle.text = OenoflowLocalizer.shared.stringForLocalizerKey(title)
    }

    fun setPauseAction(onClickListener: View.OnClickListener){
        pauseAction = onClickListener
        binding.containerButton.setOnClickListener(onClickListener)
    }

    private fun pauseStateFrom(runningStatus: RunningStatus, isPaused: Boolean, isPausing: Boolean): POPauseIconViewState {
        // Pausing takes precedence over paused: with isPausing and isPaused both true, the result
        // is IsPausing. If the status can't pause or the button is disabled, both flags are
        // ignored and the result is CannotPause.
        val canPause = runningStatus.canPause && isButtonEnabled
        return when {
            canPause && isPausing -> POPauseIconViewState.IsPausing
            canPause && !isPaused -> POPauseIconViewState.IsRunning
            canPause && isPaused -> POPauseIconViewState.IsPaused
            else -> POPauseIconViewState.CannotPause
        }
    }

}
