// Stand-in for BlurView (eightbitlab.com.blurview), which no registry serves: a FrameLayout that draws the
// content of a root view behind it, downscaled and blurred, under an overlay colour and then its children.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    private static final float SCALE = 8f;

    private ViewGroup root;
    private Drawable windowBackground;
    private RenderScriptBlur algorithm;
    private float radius = 16f;
    private int overlayColor;
    private boolean fixedTransformationMatrix;
    private boolean positioned;
    private boolean capturing;
    private Bitmap blurred;
    private final int[] rootLocation = new int[2];
    private final int[] location = new int[2];
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /** Redraws the blur whenever the root's window draws. */
    private final ViewTreeObserver.OnPreDrawListener rootDrawing = () -> {
        invalidate();
        return true;
    };

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /** root is the view whose content is blurred behind this one. */
    public BlurView setupWith(ViewGroup root) {
        if (this.root != null) this.root.getViewTreeObserver().removeOnPreDrawListener(rootDrawing);
        this.root = root;
        positioned = false;
        if (isAttachedToWindow()) root.getViewTreeObserver().addOnPreDrawListener(rootDrawing);
        invalidate();
        return this;
    }

    public BlurView setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
        invalidate();
        return this;
    }

    /** Drawn under the root's content, for roots that have no opaque background of their own. */
    public BlurView windowBackground(Drawable windowBackground) {
        this.windowBackground = windowBackground;
        return this;
    }

    public BlurView blurAlgorithm(RenderScriptBlur algorithm) {
        this.algorithm = algorithm;
        return this;
    }

    public BlurView blurRadius(float radius) {
        this.radius = radius;
        return this;
    }

    /** true: this view does not move against the root, so its offset is measured only once. */
    public BlurView setHasFixedTransformationMatrix(boolean fixed) {
        fixedTransformationMatrix = fixed;
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (root != null) root.getViewTreeObserver().addOnPreDrawListener(rootDrawing);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (root != null) root.getViewTreeObserver().removeOnPreDrawListener(rootDrawing);
        super.onDetachedFromWindow();
    }

    @Override
    public void draw(Canvas canvas) {
        if (capturing) return; // this view is part of the root being captured
        if (root != null && getWidth() > 0 && getHeight() > 0) {
            capture();
            canvas.save();
            canvas.scale(SCALE, SCALE);
            canvas.drawBitmap(blurred, 0, 0, paint);
            canvas.restore();
        }
        canvas.drawColor(overlayColor);
        super.draw(canvas);
    }

    private void capture() {
        int width = (int) Math.ceil(getWidth() / SCALE);
        int height = (int) Math.ceil(getHeight() / SCALE);
        if (blurred == null || blurred.getWidth() != width || blurred.getHeight() != height) {
            blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        if (!fixedTransformationMatrix || !positioned) {
            root.getLocationOnScreen(rootLocation);
            getLocationOnScreen(location);
            positioned = true;
        }
        Canvas canvas = new Canvas(blurred);
        canvas.scale(1 / SCALE, 1 / SCALE);
        canvas.translate(rootLocation[0] - location[0], rootLocation[1] - location[1]);
        if (windowBackground != null) windowBackground.draw(canvas);
        capturing = true;
        try {
            root.draw(canvas);
        } finally {
            capturing = false;
        }
        if (algorithm != null) algorithm.blur(blurred, radius / SCALE);
    }
}
