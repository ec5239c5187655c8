// Stand-in for SimpleRecyclerView (com.jaychang.srv), which no registry serves: one row of a SimpleAdapter,
// holding its item and creating and binding the row's holder.
package com.jaychang.srv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class SimpleCell<T, VH extends SimpleViewHolder> {
    private final T item;

    public SimpleCell(T item) {
        this.item = item;
    }

    public T getItem() {
        return item;
    }

    protected abstract int getLayoutRes();

    /** cellView is the inflated getLayoutRes() layout. */
    protected abstract VH onCreateViewHolder(ViewGroup parent, View cellView);

    /** payload is the first payload of a partial update, else null. */
    protected abstract void onBindViewHolder(VH holder, int position, Context context, Object payload);

    /** Called when the holder is recycled or rebound to another cell. */
    protected void onUnbindViewHolder(VH holder, int position) {
    }

    /** Called when the cell leaves the adapter; holder is the one showing it, or null when it is off screen. */
    protected void onCellRemoved(VH holder, int position) {
    }
}
