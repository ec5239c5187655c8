// Stand-in for SimpleRecyclerView (com.jaychang.srv), which no registry serves: the holder a SimpleCell binds.
package com.jaychang.srv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleViewHolder extends RecyclerView.ViewHolder {
    /** The cell last bound to this holder and its position then, so the adapter can unbind it. */
    SimpleCell cell;
    int cellPosition;

    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
