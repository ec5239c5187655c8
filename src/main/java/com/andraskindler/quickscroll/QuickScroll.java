package com.andraskindler.quickscroll;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll track beside a list: touching or dragging along it scrolls the list to the matching
 * position and shows the scrollable's indicator for it in a popup over the list's container.
 */
public class QuickScroll extends View {

    public static final int GREY_DARK = 0xFF404040;

    private RecyclerView list;
    private QuickScrollable scrollable;
    private TextView indicator;

    public QuickScroll(Context context) {
        super(context);
    }

    public QuickScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binds the track to the list. The popup is added to this view's parent, so the track must
     * already be in its container. Only the popup indicator exists, so type and style are kept for
     * the callers' sake.
     */
    public void init(int type, RecyclerView list, QuickScrollable scrollable, int style) {
        this.list = list;
        this.scrollable = scrollable;
        if (indicator == null) {
            indicator = new TextView(getContext());
            indicator.setGravity(Gravity.CENTER);
            indicator.setVisibility(GONE);
            // This must come after the TextView is created, because setPopupColor styles the
            // indicator. The defaults are dark grey with a 1 dp border and white 32 sp text.
            setPopupColor(GREY_DARK, GREY_DARK, 1, 0xFFFFFFFF, 32f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            ((ViewGroup) getParent()).addView(indicator, params);
        }
    }

    /** The popup is as wide as the given number of characters, whatever the indicator text. */
    public void setFixedSize(int characters) {
        // init must have run first, or indicator is still null.
        indicator.setEms(characters);
    }

    /**
     * borderWidthDp is converted to pixels, and textSize is in sp.
     */
    public void setPopupColor(int backgroundColor, int borderColor, int borderWidthDp, int textColor, float textSize) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidthDp, getResources().getDisplayMetrics()), borderColor);
        indicator.setBackground(background);
        indicator.setTextColor(textColor);
        indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setTextPadding(int left, int top, int right, int bottom) {
        indicator.setPadding(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an adapter, or before layout when the height is still 0, the touch is not
        // consumed, so the division below never divides by zero.
        if (list == null || list.getAdapter() == null || getHeight() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int itemCount = list.getAdapter().getItemCount();
                // An empty list consumes the gesture but shows no popup.
                if (itemCount == 0) {
                    return true;
                }
                // Touches above or below the track are clamped to its ends.
                float fraction = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
                // With 10 items, a touch at 0.95 of the height gives item 9. At the very bottom,
                // fraction 1 gives 10, which is clamped to 9.
                int touched = Math.min(itemCount - 1, (int) (fraction * itemCount));
                // The scrollable may map the touched item to another position, and that position
                // is both scrolled to and labelled.
                int position = scrollable.getScrollPosition(touched, itemCount);
                list.scrollToPosition(position);
                indicator.setText(scrollable.getIndicatorForPosition(position, 0));
                indicator.setVisibility(VISIBLE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                indicator.setVisibility(GONE);
                return true;
            default:
                return false;
        }
    }
}
