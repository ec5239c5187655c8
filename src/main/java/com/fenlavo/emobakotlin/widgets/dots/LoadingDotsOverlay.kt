/*
 * A LinearLayout that inflates an overlay containing LoadingDots, with colors coming from XML
 * attributes or from setters. Colors read from attributes are held until onFinishInflate applies
 * them to the container background and the dots' foreground. The setters apply their colors
 * immediately and also update the stored values. show and hide only start and stop the dots'
 * animation.
 */
package com.fenlavo.emobakotlin.widgets.dots

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.databinding.IndicatorLoadingDotsBinding

class LoadingDotsOverlay : LinearLayout {
    private lateinit var binding: IndicatorLoadingDotsBinding
    private var backgroundColor: Int? = null
    private var foregroundColor: Int? = null

    constructor(context: Context) : super(context) {
        init(context, null, -1)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, -1)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    /**
     * Inflation happens before attributes are read, so binding is ready for any later call. With
     * no attrs, as in the context-only constructor, both colors stay null and onFinishInflate
     * applies nothing.
     */
    fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        binding = IndicatorLoadingDotsBinding.inflate(LayoutInflater.from(context), this, true)
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingDotsOverlay, defStyle, 0)
            // A missing attribute falls back to black rather than null, so whenever attrs are
            // given both stored colors are set.
            backgroundColor = typedArray.getColor(R.styleable.LoadingDotsOverlay_backgroundColor, Color.BLACK)
            foregroundColor = typedArray.getColor(R.styleable.LoadingDotsOverlay_foregroundColor, Color.BLACK)
            typedArray.recycle()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // init() has inflated the overlay and read the colors; apply those colors.
        if (backgroundColor != null) {
            binding.overlayContainer.setBackgroundColor(backgroundColor!!)
        }
        if (foregroundColor != null) {
            binding.loadingDots.setForegroundCanvasColor(foregroundColor!!)
        }
    }

    fun setOverlayBackgroundColor(bgColor: Int) {
        backgroundColor = bgColor
        binding.overlayContainer.setBackgroundColor(bgColor)
    }

    /**
     * Only the foreground is stored; the background color goes straight to the dots.
     */
    fun setDotColors(bgColor: Int, fgColor: Int) {
        foregroundColor = fgColor
        binding.loadingDots.setBackgroundCanvasColor(bgColor)
        binding.loadingDots.setForegroundCanvasColor(fgColor)
    }

    fun show() {
        binding.loadingDots.startLoadingAnimation()
    }

    fun hide() {
        binding.loadingDots.stopLoadingAnimation()
    }
}
