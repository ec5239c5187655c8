/*
 * Builds a loading overlay by inflating its bound layout into itself. When
 * EMAppConfigManager.styleConfig is set, it colours the veil and tints the progress bar from that
 * config. setCustomLoadingView can replace the contents of the progress area with an ILoadingView.
 * After that, show and hide also start and stop that view's loading as well as toggling the
 * container's visibility.
 */
package com.fenlavo.emobakotlin.widgets

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.databinding.ComponentActivityIndicatorBinding
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.visible

class EMActivityIndicator : RelativeLayout {

    private lateinit var binding: ComponentActivityIndicatorBinding

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // attachToParent is true, so the layout's views become children of this RelativeLayout;
        // every constructor runs this before binding is used anywhere else.
        binding = ComponentActivityIndicatorBinding.inflate(LayoutInflater.from(context), this, true)

        val styleConfig = EMAppConfigManager.styleConfig
        // Without a style config, the colours defined in the layout remain.
        styleConfig?.let {
            binding.backgroundVeil.setBackgroundColor(styleConfig.activityIndicatorVeilColor)
            binding.progressBar.indeterminateDrawable.setColorFilter(styleConfig.activityIndicatorTintColor, PorterDuff.Mode.SRC_IN)
        }
    }

    private var customLoadingView: ILoadingView? = null

    fun setCustomLoadingView(customLoadingView: ILoadingView, tintColor: Int? = null) {
        this.customLoadingView = customLoadingView;

        tintColor?.run {
            this@EMActivityIndicator.customLoadingView?.setTintColor(this)
        }

        // Clearing the background and all children removes the default progress bar, and any
        // earlier custom view, before the new one is added.
        binding.indicatorBackground.background = null
        binding.indicatorBackground.removeAllViews()

        val viewHeight = EMDrawingUtils.dpToPx(context!!, 48)
        val viewWidth = EMDrawingUtils.dpToPx(context!!, 200)

        // The loading view must also be a View, or this cast throws ClassCastException. It is
        // sized 200×48 dp and centred horizontally.
        val view = customLoadingView as View
        view.layoutParams = LinearLayout.LayoutParams(viewWidth, viewHeight)
        (view.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL
        binding.indicatorBackground.addView(view)
    }

    fun show() {
        binding.indicatorContainer.visible = true

        // Only a custom view is started; without one, showing just changes visibility.
        customLoadingView?.run {
            this.startLoading()
        }
    }

    fun hide() {
        binding.indicatorContainer.visible = false

        customLoadingView?.run {
            this.stopLoading()
        }
    }

}
