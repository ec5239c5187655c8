// Stand-in for SimpleRecyclerView (com.jaychang.srv), which no registry serves: a RecyclerView with its own
// SimpleAdapter and a vertical LinearLayoutManager, line dividers, section headers (optionally sticky) and an
// empty view shown while the adapter has no cells.
package com.jaychang.srv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaychang.srv.decoration.SimpleSectionHeaderProvider;

public class SimpleRecyclerView extends RecyclerView {
    private Divider divider;
    private SectionHeaders sectionHeaders;
    private View emptyView;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override public void onChanged() { dataChanged(); }
        @Override public void onItemRangeChanged(int start, int count) { dataChanged(); }
        @Override public void onItemRangeInserted(int start, int count) { dataChanged(); }
        @Override public void onItemRangeRemoved(int start, int count) { dataChanged(); }
        @Override public void onItemRangeMoved(int from, int to, int count) { dataChanged(); }
    };

    public SimpleRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * The AttributeSet only reaches RecyclerView, and no attributes of its own are read, unlike
     * SimpleRecyclerView, which takes settings such as its layout mode and divider from XML. The
     * layout here is always a vertical LinearLayoutManager.
     */
    public SimpleRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new SimpleAdapter());
    }

    @Override
    public SimpleAdapter getAdapter() {
        return (SimpleAdapter) super.getAdapter();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (getAdapter() != null) getAdapter().unregisterAdapterDataObserver(observer);
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
    }

    private void dataChanged() {
        if (sectionHeaders != null) sectionHeaders.views.clear();
        if (emptyView != null && getAdapter() != null) emptyView.setVisibility(getAdapter().getItemCount() == 0 ? VISIBLE : GONE);
    }

    /** The view is shown from the next change of the adapter's cells on, whenever it has none. */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void showDivider(int color, int height, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        hideDivider();
        divider = new Divider(color, height, paddingLeft, paddingTop, paddingRight, paddingBottom);
        addItemDecoration(divider);
    }

    public void hideDivider() {
        if (divider != null) removeItemDecoration(divider);
        divider = null;
    }

    /** Shows the divider in this color, keeping the current divider's size (1px when there is none). */
    public void setDividerColor(int color) {
        Divider d = divider;
        if (d == null) showDivider(color, 1, 0, 0, 0, 0);
        else showDivider(color, d.height, d.left, d.top, d.right, d.bottom);
    }

    @SuppressWarnings("unchecked")
    public <T> void setSectionHeader(SimpleSectionHeaderProvider<T> provider) {
        removeSectionHeader();
        sectionHeaders = new SectionHeaders((SimpleSectionHeaderProvider<Object>) provider);
        addItemDecoration(sectionHeaders);
    }

    public void removeSectionHeader() {
        if (sectionHeaders != null) removeItemDecoration(sectionHeaders);
        sectionHeaders = null;
    }

    private static final class Divider extends ItemDecoration {
        final Paint paint = new Paint();
        final int height, left, top, right, bottom;

        Divider(int color, int height, int left, int top, int right, int bottom) {
            paint.setColor(color);
            this.height = height;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            outRect.bottom = top + height + bottom;
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                float y = child.getBottom() + child.getTranslationY() + top;
                c.drawRect(parent.getPaddingLeft() + left, y, parent.getWidth() - parent.getPaddingRight() - right, y + height, paint);
            }
        }
    }

    /** Draws the header of each section in the space it reserves above the section's first item. */
    private final class SectionHeaders extends ItemDecoration {
        final SimpleSectionHeaderProvider<Object> provider;
        /** Header views by adapter position, measured to the list's width; dropped when the cells change. */
        final SparseArray<View> views = new SparseArray<>();

        SectionHeaders(SimpleSectionHeaderProvider<Object> provider) {
            this.provider = provider;
        }

        private boolean startsSection(SimpleAdapter adapter, int position) {
            return position == 0 || !provider.isSameSection(adapter.getCell(position - 1).getItem(), adapter.getCell(position).getItem());
        }

        View headerAt(int position) {
            SimpleAdapter adapter = getAdapter();
            if (adapter == null || position < 0 || position >= adapter.getItemCount() || !startsSection(adapter, position)) return null;
            Object item = adapter.getCell(position).getItem();
            if (!provider.hasSectionHeaderView(item, position)) return null;
            View header = views.get(position);
            if (header == null || header.getWidth() != getWidth()) {
                header = provider.getSectionHeaderView(item, position);
                header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
                views.put(position, header);
            }
            return header;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            View header = headerAt(parent.getChildAdapterPosition(view));
            if (header != null) outRect.top = header.getMeasuredHeight();
        }

        private void draw(Canvas c, View header, float y) {
            c.save();
            c.translate(0, y);
            header.draw(c);
            c.restore();
        }

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
            float nextHeaderTop = Float.MAX_VALUE;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                View header = headerAt(parent.getChildAdapterPosition(child));
                if (header == null) continue;
                float y = child.getTop() + child.getTranslationY() - header.getMeasuredHeight();
                draw(c, header, y);
                if (y > 0) nextHeaderTop = Math.min(nextHeaderTop, y);
            }
            SimpleAdapter adapter = getAdapter();
            if (!provider.isSticky() || parent.getChildCount() == 0 || adapter == null) return;
            int start = parent.getChildAdapterPosition(parent.getChildAt(0));
            if (start == NO_POSITION) return;
            while (start > 0 && !startsSection(adapter, start)) start--;
            View header = headerAt(start);
            if (header != null) draw(c, header, Math.min(0, nextHeaderTop - header.getMeasuredHeight()));
        }
    }
}
