/*
 * Places a translucent overlay image inside a container and fades it in and out. attach builds a
 * full-size ImageView, fills its bitmap with the overlay color, inserts it below the container's
 * topmost child and leaves it transparent. show then fades it to opaque over 400 ms. hide fades it
 * out over the same time, then removes it from the container that attach recorded. blur has no
 * effect.
 */
package com.fenlavo.emobakotlin.widgets

import android.animation.Animator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.utils.EMColorUtils

class EMVeil(val activity: FragmentActivity) {

    var veilView: ImageView? = null

    private var modalContainer: ViewGroup? = null

    /**
     * Attach the veil to given modal
     * @return this veil for chaining
     */
    fun attach(container: ViewGroup): EMVeil {
        veilView = ImageView(activity)
        veilView!!.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)

        // The container must already be laid out with nonzero width and height, because
        // createBitmap rejects zero sizes.
        val bitmap = Bitmap.createBitmap(container.width, container.height, Bitmap.Config.ARGB_8888)
        veilView!!.setImageBitmap(bitmap)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.color = ContextCompat.getColor(activity, R.color.white_alpha)
        // When a style config is present, its overlay color replaces the resource color set above.
        EMAppConfigManager.getStyleConfig()?.let {
            paint.color = EMColorUtils.getSafeColor(activity, it.alertOverlayColor)
        }

        val destinationRect = Rect(0, 0, container.width, container.height)
        canvas.drawRect(destinationRect, paint)
        veilView!!.draw(canvas)
        veilView!!.invalidate()
        // Index childCount - 1 slides the veil beneath the last child. With three children it goes
        // in at index 2, so the former third child stays on top. With no children the index is -1,
        // which appends.
        container.addView(veilView, container.childCount - 1)
        this.modalContainer = container

        // Starts invisible so that show has something to fade in from.
        veilView!!.alpha = 0f
        return this
    }

    fun blur(blur: Boolean) {

    }

    /**
     * Show the veil animated over a short period of time
     */
    fun show() {
        veilView?.animate()?.alpha(1f)?.setDuration(400)?.start()
    }

    /**
     * Hide the veil, animate it over the same timeinterval as it was shown, then remove it from the container
     */
    fun hide() {
        veilView?.let {
            it.animate()?.alpha(0f)?.setDuration(400)?.setListener(object: Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}

                override fun onAnimationEnd(animation: Animator?) {
                    modalContainer?.removeView(veilView)
                    modalContainer = null
                }

                override fun onAnimationCancel(animation: Animator?) {}

                override fun onAnimationStart(animation: Animator?) {}
            })?.start()
        }
    }

}
