/*
 * Draws a rounded background panel holding either three dots or a checkmark, and drives them with
 * view animations. onDraw rebuilds the frame from the view's drawing rectangle, paints the
 * background, then paints dots or a checkmark according to two flags that startLoadingAnimation
 * and showSuccessCheckmarkAnimation set. The paint, default colors and the dot and checkmark
 * rectangles and paths live in CanvasCache, one object shared by every instance, so colors set
 * through attributes or setters on one view can show up in others. An instance color of -1 means
 * the cached color is used instead.
 */
package com.fenlavo.emobakotlin.widgets.dots

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.widgets.AnimationType
import kotlin.math.floor

/**
 * The one-argument constructor skips attribute reading, so such a view draws with whatever colors
 * CanvasCache already holds.
 */
class LoadingDots: View {

    /**
     * Kotlin object, so one copy exists per process and all LoadingDots views read and overwrite
     * the same Paint, colors, rectangles and paths. The paths are reset before each use, so no
     * path keeps shapes from an earlier draw.
     */
    object CanvasCache {
        var paint = Paint()
        var backgroundColor = Color.WHITE
        var foregroundColor = Color.parseColor("#002952")
        var checkmarkColor = Color.parseColor("#002952")

        var secondCircleRect = AnimatableRectF()
        var secondCirclePath = Path()
        var thirdCircleRect = AnimatableRectF()
        var thirdCirclePath = Path()
        var firstCircleRect = AnimatableRectF()
        var firstCirclePath = Path()
        var secondCircleLargeRect = AnimatableRectF()
        var secondCircleLargePath = Path()
        var thirdCircleLargeRect = AnimatableRectF()
        var thirdCircleLargePath = Path()
        var firstCircleLargeRect = AnimatableRectF()
        var firstCircleLargePath = Path()
        var checkmarkRect = AnimatableRectF()
        var checkmarkPath = Path()
    }

    /**
     * Only the start and success methods set these flags; onDraw reads them to pick what to paint
     * over the background.
     */
    private var drawDots = false
    private var drawCheckmark = false
    private val mainRect = Rect()
    /**
     * Holds the last loading animation so the view keeps a reference to it while it repeats.
     */
    private var anim: DotAnimation? = null
    /**
     * Rebuilt on every onDraw from mainRect; null until the first draw, and the dot and checkmark
     * drawers return early while it is null.
     */
    private var frame: AnimatableRectF? = null

    /**
     * -1 means unset and falls back to the matching CanvasCache color. Color.WHITE is also -1 as
     * an Int, so a white value here reads the same as unset.
     */
    internal var backgroundColor = -1
    internal var foregroundColor = -1
    internal var checkmarkColor = -1

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initWithAttrs(context, attrs, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initWithAttrs(context, attrs, defStyleAttr, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initWithAttrs(context, attrs, defStyleAttr, defStyleRes)
    }

    /**
     * Reads the styleable attributes once per inflation and writes the results straight into the
     * shared cache rather than into this instance's fields.
     */
    private fun initWithAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingDots, defStyleAttr, defStyleRes)
        // A background attribute that is not -1 is stored in the shared cache as a 0.6 alpha
        // version of itself. Each inflation reads the attribute afresh.
        CanvasCache.backgroundColor = typedArray.getColor(R.styleable.LoadingDots_backgroundColor, -1)
            .let { if (it != -1) EMDrawingUtils.getTransparentColor(it, 0.6f) else it }
        // Without the attribute, the foreground falls back to the same color CanvasCache starts
        // with.
        CanvasCache.foregroundColor = typedArray.getColor(R.styleable.LoadingDots_foregroundColor, Color.parseColor("#002952"))
        CanvasCache.checkmarkColor = typedArray.getColor(R.styleable.LoadingDots_foregroundColor, Color.parseColor("#002952"))
        typedArray.recycle()
    }

    /**
     * Writes both the shared cache and this view's fields, so this view keeps the color even if
     * another view later changes the cache, while other views still on -1 pick up the new color on
     * their next draw.
     */
    fun setForegroundCanvasColor(color: Int) {
        CanvasCache.foregroundColor = color
        CanvasCache.checkmarkColor = color
        foregroundColor = color
        checkmarkColor = color
    }

    /**
     * Unlike the attribute path, the color is stored as given, with no alpha change.
     */
    fun setBackgroundCanvasColor(color: Int) {
        CanvasCache.backgroundColor = color
        backgroundColor = color
    }

    /**
     * Order matters: the background is drawn first so the dots or the checkmark paint on top of
     * it.
     */
    override fun onDraw(canvas: Canvas) {
        // getDrawingRect includes the scroll offset, so the frame follows the visible area.
        getDrawingRect(mainRect)

        // A fresh frame each draw keeps the shapes sized to the current view bounds after any
        // resize.
        frame = AnimatableRectF(mainRect)
        drawBackground(canvas)

        if (drawDots)
            drawDots(canvas)
        if (drawCheckmark)
            drawCheckmark(canvas)
    }

    /**
     * The flag is set and a redraw requested before the animation starts, so the first frame
     * already shows the dots.
     */
    fun startLoadingAnimation() {
        drawDots = true
        requestLayout()
        invalidate()

        anim = DotAnimation(this, AnimationType.Linear)
        // 1000 ms times 1.2 gives a 1200 ms cycle, repeated until stopLoadingAnimation clears it.
        anim?.duration = (1000.0f * 1.2f).toLong()
        anim?.repeatCount = Animation.INFINITE
        startAnimation(anim)
    }

    /**
     * Clears the running animation only; drawDots stays true, so later draws still paint the dots,
     * just without motion.
     */
    fun stopLoadingAnimation() {
        clearAnimation()
    }

    /**
     * Turns the dots off and the checkmark on, then plays a single 500 ms opacity animation with
     * no repeat count set.
     */
    fun showSuccessCheckmarkAnimation() {
        drawDots = false
        drawCheckmark = true

        requestLayout()
        invalidate()

        // The color passed in is taken from the shared cache, not from this view's checkmarkColor
        // field.
        val anim = OpacityAnimation(this, AnimationType.Decelerate, CanvasCache.checkmarkColor)
        anim.duration = (1000.0f * 0.5f).toLong()
        startAnimation(anim)
    }

    /**
     * Uses the shared paint without resetting it; only its color and style are set here.
     */
    private fun drawBackground(canvas: Canvas) {
        val paint = CanvasCache.paint
        paint.color = if (backgroundColor == -1) CanvasCache.backgroundColor else backgroundColor

        // 5 dp converted to pixels, so the corner looks the same on every screen density.
        val cornerRadius = EMDrawingUtils.dpToPx(context, 5).toFloat()
        // frame is assigned in onDraw just before this call, so the non-null assertion holds on
        // that path.
        val roundedRect = EMDrawingUtils.roundedRect(frame!!, cornerRadius, cornerRadius, false)
        paint.style = Paint.Style.FILL
        canvas.drawPath(roundedRect, paint)
    }

    /**
     * The checkmark rectangle uses fixed pixel offsets from the frame origin, while the path
     * itself scales with the frame.
     */
    fun drawCheckmark(canvas: Canvas) {
        val paint = CanvasCache.paint
        val frame = frame ?: return

        CanvasCache.checkmarkRect.setOriginalRect(frame.left + 154.0f, frame.top + 12.0f, frame.left + 180.0f, frame.top + 32.0f)

        //// Checkmark Drawing
        val checkmarkPath = CanvasCache.checkmarkPath
        checkmarkPath.reset()
        // Every point is a fraction of the frame's width and height, so the checkmark stretches
        // with the view. For a frame at 0,0 of width 200 and height 100 the path starts at about x
        // 107.2, y 33.5.
        checkmarkPath.moveTo(frame.left + frame.width() * 0.53591f, frame.top + frame.height() * 0.33548f)
        checkmarkPath.lineTo(frame.left + frame.width() * 0.52910f, frame.top + frame.height() * 0.28344f)
        checkmarkPath.cubicTo(frame.left + frame.width() * 0.52820f, frame.top + frame.height() * 0.27655f, frame.left + frame.width() * 0.52695f, frame.top + frame.height() * 0.27273f, frame.left + frame.width() * 0.52570f, frame.top + frame.height() * 0.27273f)
        checkmarkPath.cubicTo(frame.left + frame.width() * 0.52444f, frame.top + frame.height() * 0.27273f, frame.left + frame.width() * 0.52319f, frame.top + frame.height() * 0.27655f, frame.left + frame.width() * 0.52229f, frame.top + frame.height() * 0.28344f)
        checkmarkPath.lineTo(frame.left + frame.width() * 0.48944f, frame.top + frame.height() * 0.53482f)
        checkmarkPath.lineTo(frame.left + frame.width() * 0.47472f, frame.top + frame.height() * 0.42195f)
        checkmarkPath.cubicTo(frame.left + frame.width() * 0.47382f, frame.top + frame.height() * 0.41506f, frame.left + frame.width() * 0.47257f, frame.top + frame.height() * 0.41123f, frame.left + frame.width() * 0.47132f, frame.top + frame.height() * 0.41123f)
        checkmarkPath.cubicTo(frame.left + frame.width() * 0.47007f, frame.top + frame.height() * 0.41123f, frame.left + frame.width() * 0.46881f, frame.top + frame.height() * 0.41506f, frame.left + frame.width() * 0.46791f, frame.top + frame.height() * 0.42195f)
        checkmarkPath.lineTo(frame.left + frame.width() * 0.46110f, frame.top + frame.height() * 0.47398f)
        checkmarkPath.cubicTo(frame.left + frame.width() * 0.46020f, frame.top + frame.height() * 0.48087f, frame.left + frame.width() * 0.45970f, frame.top + frame.height() * 0.49043f, frame.left + frame.width() * 0.45970f, frame.top + frame.height() * 0.50000f)
        checkmarkPath.cubicTo(frame.left + frame.width() * 0.45970f, frame.top + frame.height() * 0.50957f, frame.left + frame.width() * 0.46020f, frame.top + frame.height() * 0.51913f, frame.left + frame.width() * 0.46110f, frame.top + frame.height() * 0.52602f)
        checkmarkPath.lineTo(frame.left + frame.width() * 0.47923f, frame.top + frame.height() * 0.66452f)
        checkmarkPath.lineTo(frame.left + frame.width() * 0.48604f, frame.top + frame.height() * 0.71656f)
        checkmarkPath.cubicTo(frame.left + frame.width() * 0.48694f, frame.top + frame.height() * 0.72345f, frame.left + frame.width() * 0.48819f, frame.top + frame.height() * 0.72727f, frame.left + frame.width() * 0.48944f, frame.top + frame.height() * 0.72727f)
        checkmarkPath.cubicTo(frame.left + frame.width() * 0.49070f, frame.top + frame.height() * 0.72727f, frame.left + frame.width() * 0.49195f, frame.top + frame.height() * 0.72345f, frame.left + frame.width() * 0.49285f, frame.top + frame.height() * 0.71656f)
        checkmarkPath.lineTo(frame.left + frame.width() * 0.49966f, frame.top + frame.height() * 0.66452f)
        checkmarkPath.lineTo(frame.left + frame.width() * 0.53591f, frame.top + frame.height() * 0.38751f)
        checkmarkPath.cubicTo(frame.left + frame.width() * 0.53681f, frame.top + frame.height() * 0.38062f, frame.left + frame.width() * 0.53731f, frame.top + frame.height() * 0.37106f, frame.left + frame.width() * 0.53731f, frame.top + frame.height() * 0.36149f)
        checkmarkPath.cubicTo(frame.left + frame.width() * 0.53731f, frame.top + frame.height() * 0.35193f, frame.left + frame.width() * 0.53681f, frame.top + frame.height() * 0.34236f, frame.left + frame.width() * 0.53591f, frame.top + frame.height() * 0.33548f)
        checkmarkPath.close()
        // The shared paint is reset first so no style or color left by the background or an
        // earlier shape carries over.
        paint.reset()
        paint.flags = Paint.ANTI_ALIAS_FLAG
        // Even-odd fill makes any overlapping parts of the outline leave holes instead of filling
        // twice.
        checkmarkPath.fillType = Path.FillType.EVEN_ODD
        paint.style = Paint.Style.FILL
        paint.color = if (checkmarkColor != -1) checkmarkColor else CanvasCache.checkmarkColor
        canvas.drawPath(checkmarkPath, paint)
    }

    /**
     * Uses the instance foreground color when set, otherwise the cached one, and fills the oval
     * built from rect after setOriginalRect has been given originalRect.
     */
    fun drawDot(canvas: Canvas, rect: AnimatableRectF, path: Path, originalRect: RectF) {
        val _foregroundColor = if (foregroundColor == -1) CanvasCache.foregroundColor else foregroundColor

        rect.setOriginalRect(originalRect)
        path.reset()
        path.addOval(rect, Path.Direction.CW)
        val paint = CanvasCache.paint
        // Reset then set flags: only anti-aliasing stays on, dropping whatever the previous draw
        // left on the shared paint.
        paint.reset()
        paint.flags = Paint.ANTI_ALIAS_FLAG
        paint.style = Paint.Style.FILL
        paint.color = _foregroundColor
        canvas.drawPath(path, paint)
    }

    /**
     * Each dot is a 30 px square placed at a fraction of the space left over, with floor of value
     * plus 0.5 rounding to the nearest pixel. For a frame at 0,0 of width 330 the left edges come
     * out as 129, 150 and 171; with height 100 each dot spans y 35 to 65.
     */
    fun drawDots(canvas: Canvas) {
        val frame = frame ?: return

        val firstDotRect = RectF(frame.left + floor(0.5f + (frame.width() - 30.0f) * 0.43077f), frame.top + floor(0.5f + (frame.height() - 30.0f) * 0.5f), frame.left + floor(0.5f + (frame.width() - 30.0f) * 0.43077f) + 30.0f, frame.top + floor(0.5f + (frame.height() - 30.0f) * 0.5f) + 30.0f)
        drawDot(canvas, CanvasCache.firstCircleRect, CanvasCache.firstCirclePath, firstDotRect)
        // updateRect is called only after the dot has been drawn from the same rectangle.
        CanvasCache.firstCircleRect.updateRect(firstDotRect)

        val secondDotRect = RectF(frame.left + floor(0.5f + (frame.width() - 30.0f) * 0.50154f), frame.top + floor(0.5f + (frame.height() - 30.0f) * 0.5f), frame.left + floor(0.5f + (frame.width() - 30.0f) * 0.50154f) + 30.0f, frame.top + floor(0.5f + (frame.height() - 30.0f) * 0.5f) + 30.0f)
        drawDot(canvas, CanvasCache.secondCircleRect, CanvasCache.secondCirclePath, secondDotRect)
        CanvasCache.secondCircleRect.updateRect(secondDotRect)

        val thirdDotRect = RectF(frame.left + floor(0.5f + (frame.width() - 30.0f) * 0.56923f), frame.top + floor(0.5f + (frame.height() - 30.0f) * 0.5f), frame.left + floor(0.5f + (frame.width() - 30.0f) * 0.56923f) + 30.0f, frame.top + floor(0.5f + (frame.height() - 30.0f) * 0.5f) + 30.0f)
        drawDot(canvas, CanvasCache.thirdCircleRect, CanvasCache.thirdCirclePath, thirdDotRect)
        CanvasCache.thirdCircleRect.updateRect(thirdDotRect)

        // The 55 px rectangles use the same rounding and fractions close to those of the small
        // dots, so each large circle is centred near its small dot: width 330 gives left edge 118.
        // They are stored in the shared cache but not drawn here.
        CanvasCache.firstCircleLargeRect.setOriginalRect(frame.left + floor(0.5f + (frame.width() - 55.0f) * 0.42902f), frame.top + floor(0.5f + (frame.height() - 55.0f) * 0.5f), frame.left + floor(0.5f + (frame.width() - 55.0f) * 0.42902f) + 55.0f, frame.top + floor(0.5f + (frame.height() - 55.0f) * 0.5f) + 55.0f)
        CanvasCache.secondCircleLargeRect.setOriginalRect(frame.left + floor(0.5f + (frame.width() - 55.0f) * 0.50158f), frame.top + floor(0.5f + (frame.height() - 55.0f) * 0.5f), frame.left + floor(0.5f + (frame.width() - 55.0f) * 0.50158f) + 55.0f, frame.top + floor(0.5f + (frame.height() - 55.0f) * 0.5f) + 55.0f)
        CanvasCache.thirdCircleLargeRect.setOriginalRect(frame.left + floor(0.5f + (frame.width() - 55.0f) * 0.57098f), frame.top + floor(0.5f + (frame.height() - 55.0f) * 0.5f), frame.left + floor(0.5f + (frame.width() - 55.0f) * 0.57098f) + 55.0f, frame.top + floor(0.5f + (frame.height() - 55.0f) * 0.5f) + 55.0f)
    }

    /**
     * Returns the frame built by the latest onDraw, or null if the view has not drawn yet.
     */
    fun getFrame(): RectF? {
        return frame
    }
}
