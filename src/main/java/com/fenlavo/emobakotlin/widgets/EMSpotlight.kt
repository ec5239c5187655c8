package com.fenlavo.emobakotlin.widgets

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.utils.EMDrawingUtils

/**
 * The activity layout must contain a ConstraintLayout with id mainContainer, otherwise
 * construction throws.
 */
class EMSpotlight(val activity: FragmentActivity) {

    private lateinit var veilView: ImageView
    private lateinit var mainContainer: ConstraintLayout

    init {
        findMainContainer()
        createVeilView()
    }

    private fun createVeilView() {
        // Looks the container up again because the veil is rebuilt on every spotlight call.
        findMainContainer()
        veilView = ImageView(activity)
        // Sized from the container's current width and height, so the container must already be
        // laid out.
        veilView.layoutParams =
            ViewGroup.LayoutParams(mainContainer.width, mainContainer.height)
        veilView.alpha = 0f
        // Added at the last child index so the veil draws above all other children.
        mainContainer.addView(veilView, mainContainer.childCount)
    }

    private fun findMainContainer() {
        activity.findViewById<ConstraintLayout>(R.id.mainContainer)?.let {
            mainContainer = it
        } ?: run {
            // throw an exception here
            throw Exception("Could not find mainContainer")
        }
    }

    /**
     * highlights view and fills the layout with a darken veil
     */
    fun darkenedVeilSpotlight(view: View, colorId: Int = R.color.black_alpha) {
        drawSpotlight(view) {
            // create black view
            val paint = Paint()
            paint.color = ContextCompat.getColor(activity, colorId)
            it.drawRect(
                Rect(0, 0, mainContainer.width, mainContainer.height),
                paint
            )
        }
    }

    /**
     * highlights view and blurs the background
     */
    fun blurredVeilSpotlight(view: View) {

        drawSpotlight(view) {
            // blur background
            val coordinatorLayout: CoordinatorLayout = activity.findViewById(R.id.coordinatorLayout)
            // The blurred snapshot requires a CoordinatorLayout with id coordinatorLayout in the
            // activity.
            val backgroundBitmap = EMDrawingUtils.loadBitmapFromView(coordinatorLayout)
            EMDrawingUtils.blurBitmap(activity, backgroundBitmap)
            it.drawBitmap(
                backgroundBitmap,
                null,
                Rect(0, 0, mainContainer.width, mainContainer.height),
                null
            )
        }
    }

    /**
     * aligns veilView under view
     * @param view the view to mask the veil
     * @param beforeRender callback before the veil view render, used to draw content onto the bitmap e.g. blurred background
     */
    private fun drawSpotlight(view: View, beforeRender: ((canvas: Canvas) -> Unit)) {

        // reset veilview
        remove {
            // recreate veil view
            createVeilView()
            // create new bitmap
            val bitmap = Bitmap.createBitmap(mainContainer.width, mainContainer.height, Bitmap.Config.ARGB_8888)
            veilView.setImageBitmap(bitmap)
            // create canvas onto veilView's bitmap
            val canvas = Canvas(bitmap)
            // The veil content is drawn before the mask so the CLEAR hole is cut through it, not
            // painted over.
            beforeRender(canvas)
            maskViewForCanvas(view, canvas)

            veilView.draw(canvas)
            veilView.invalidate()

            // Fades the new veil in over 400ms, matching the fade-out in remove.
            setAlpha(1f) // animate alpha
        }
    }

    /**
     * punches a hole through the view to reveal the background
     */
    private fun maskViewForCanvas(view: View, canvas: Canvas) {
        val paint = Paint()
        paint.maskFilter = BlurMaskFilter(6f, BlurMaskFilter.Blur.NORMAL)
        // CLEAR makes the masked area fully transparent. The blur filter softens the hole's
        // 15px-radius corners.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        val location = IntArray(2)
        // get gives location from top of view under actionbar, we need to subtract this
        view.getLocationOnScreen(location)
        // Screen coordinates include the area above the container, so the container's top offset
        // on screen is subtracted from both top and bottom.
        val containerLocation = IntArray(2)
        mainContainer.getLocationOnScreen(containerLocation)
        val navHeight = containerLocation[1]
        canvas.drawRoundRect(
            RectF(
                location[0].toFloat(),
                location[1].toFloat() - navHeight,
                location[0].toFloat() + view.width,
                location[1].toFloat() + view.height - navHeight
            ),
            15f,
            15f,
            paint
        )
    }

    private fun setAlpha(alpha: Float) {
        veilView.animate()?.alpha(alpha)?.setDuration(400)?.start()
    }

    /**
     * Fades out over 400ms, removes the veil, and only then runs completion. drawSpotlight relies
     * on this order to rebuild after the old veil is gone.
     */
    fun remove(completion: (() -> Unit)? = null) {
        veilView.animate().alpha(0f)?.setDuration(400)?.withEndAction {
            mainContainer.removeView(veilView)
            completion?.let { it() }
        }?.start()

    }
}
