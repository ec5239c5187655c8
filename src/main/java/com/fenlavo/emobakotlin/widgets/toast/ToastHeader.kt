/*
 * A header-style toast view that inflates its layout, takes colors from resource defaults, XML
 * attributes or a ToastModel, and shows or hides itself by animating its container's height. The
 * usual path is buildToast for text and icon, setupStyle for colors, showDismissButton for the
 * close icon, hideWithTimeout to schedule hiding, and then show(). Colors are only stored in
 * fields until show() applies them, so they must be set before it is called. Builder methods
 * return this so the calls can be chained.
 */
package com.fenlavo.emobakotlin.widgets.toast

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.databinding.WidgetToastBinding
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.setVisible

class ToastHeader : RelativeLayout {

    companion object {
        /**
         * Makes the view visible, then animates its layout height from the current height to
         * targetHeight over duration milliseconds with deceleration. For example, it goes from 0
         * to 40dp in 300 ms.
         */
        fun expand(v: View, duration: Int, targetHeight: Int) {
            val prevHeight = v.height

            v.setVisible(true)

            val valueAnimator = ValueAnimator.ofInt(prevHeight, targetHeight)
            valueAnimator.addUpdateListener { animation ->
                val layoutParams = v.layoutParams
                // Each frame writes the animated int into the layout params, and requestLayout is
                // needed for the new height to be laid out.
                layoutParams.height = animation.animatedValue as Int
                v.requestLayout()
            }
            valueAnimator.interpolator = DecelerateInterpolator()
            valueAnimator.duration = duration.toLong()
            valueAnimator.start()
        }

        /**
         * Runs the same height animation as expand but leaves visibility unchanged, so a collapse
         * to 0 keeps the view VISIBLE with zero height.
         */
        fun collapse(v: View, duration: Int, targetHeight: Int) {
            val prevHeight = v.height
            val valueAnimator = ValueAnimator.ofInt(prevHeight, targetHeight)
            valueAnimator.interpolator = DecelerateInterpolator()
            valueAnimator.addUpdateListener { animation ->
                val layoutParams = v.layoutParams
                layoutParams.height = animation.animatedValue as Int
                v.requestLayout()
            }
            valueAnimator.interpolator = DecelerateInterpolator()
            valueAnimator.duration = duration.toLong()
            valueAnimator.start()
        }
    }

    /**
     * Both colors stay nullable, but show() unwraps them with !!, so they must be non-null when it
     * runs.
     */
    var foregroundColor: Int? = null
    var backgroundColor: Int? = null
    /**
     * This is assigned in init, which every constructor calls, so it is ready before any builder
     * method.
     */
    private lateinit var binding: WidgetToastBinding

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    constructor(
        context: Context, attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        binding = WidgetToastBinding.inflate(inflater, this, true)

        // Resource defaults are set first and act as the fallbacks when the XML attributes are
        // absent.
        backgroundColor = ContextCompat.getColor(context, R.color.colorDarkGray)
        foregroundColor = ContextCompat.getColor(context, R.color.text_transparent)

        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.ToastHeader, 0, 0)
            backgroundColor =
                typedArray.getColor(R.styleable.ToastHeader_backgroundColor, backgroundColor!!)
            foregroundColor =
                typedArray.getColor(R.styleable.ToastHeader_foregroundColor, foregroundColor!!)
        }

    }

    /**
     * Replaces both colors, including with null.
     */
    fun setupStyle(backgroundColor: Int?, foregroundColor: Int?): ToastHeader {
        this.backgroundColor = backgroundColor
        this.foregroundColor = foregroundColor

        return this
    }

    /**
     * The click listener is attached whether or not the icon is shown, and it calls hide().
     */
    fun showDismissButton(showDismissButton: Boolean): ToastHeader {
        binding.ivDismissIcon.setVisible(showDismissButton)

        binding.ivDismissIcon.setOnClickListener {
            hide()
        }
        return this
    }

    /**
     * The timeout is scheduled here at build time, so it counts from this call and not from
     * show().
     */
    fun buildToast(model: ToastModel) =
        buildToast(
            msg = model.title,
            imageResId = model.imageResId
        ).setupStyle(
            foregroundColor = model.foregroundColor,
            backgroundColor = model.backgroundColor
        ).showDismissButton(model.showDismissBtn).hideWithTimeout(model.timeout)

    private fun setFGColor(foregroundColor: Int?): ToastHeader {
        this.foregroundColor = foregroundColor
        return this
    }

    private fun setBGColor(backgroundColor: Int?): ToastHeader {
        this.backgroundColor = backgroundColor
        return this
    }

    @JvmOverloads
    fun buildToast(
        msg: String,
        imageResId: Int? = -1
    ): ToastHeader {

        binding.txtMessage.text = msg

        setImageResId(imageResId)

        return this
    }

    // null or -1 hides the icon
    fun setImageResId(imageResId: Int?): ToastHeader {
        if (imageResId == null || imageResId == -1) {
            binding.ivIcon.setVisible(false)
        } else {
            binding.ivIcon.setVisible(true)
            binding.ivIcon.setImageResource(imageResId)
        }

        return this
    }

    /**
     * Applies the stored colors to the shadow, the container background and the text, then expands
     * the container to 40dp over 300 ms.
     */
    fun show(): ToastHeader {

        binding.shadowView.setVisible(true)
        binding.shadowView.setBaseColor(backgroundColor!!)
        binding.shadowView.drawColors()
        binding.mainContainer.setBackgroundColor(backgroundColor!!)
        binding.txtMessage.setTextColor(foregroundColor!!)

        // Only a visible icon is tinted, and SRC_ATOP recolors its drawn pixels with the
        // foreground color.
        if (binding.ivIcon.visibility == View.VISIBLE) {
            binding.ivIcon.setColorFilter(foregroundColor!!, PorterDuff.Mode.SRC_ATOP)
        }

        expand(binding.container, 300, EMDrawingUtils.dpToPx(context, 40))

        return this
    }

    /**
     * The shadow hides at once, while the container shrinks to 0 height over 300 ms.
     */
    fun hide(): ToastHeader {

        binding.shadowView.setVisible(false)

        collapse(binding.container, 300, 0)

        return this
    }

    // null or -1 keeps the toast until it is dismissed
    private fun hideWithTimeout(seconds: Int?): ToastHeader {

        // A value of 3 posts hide() after 3000 ms, while null or -1 posts nothing.
        seconds?.let {
            if (seconds == -1)
                return@let

            // Handler() binds to the calling thread's Looper, so this must run on a Looper thread
            // such as the main thread.
            Handler().postDelayed({
                hide()
            }, (seconds * 1000).toLong())
        }

        return this
    }
}
