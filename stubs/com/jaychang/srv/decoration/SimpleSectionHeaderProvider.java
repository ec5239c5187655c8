// Stand-in for SimpleRecyclerView (com.jaychang.srv), which no registry serves: tells SimpleRecyclerView where
// sections start and gives the header view drawn above the first item of each.
package com.jaychang.srv.decoration;

import android.view.View;

public abstract class SimpleSectionHeaderProvider<T> {
    public abstract View getSectionHeaderView(T item, int position);

    public abstract boolean isSameSection(T item, T nextItem);

    /** A sticky header stays at the top while its section scrolls under it. */
    public boolean isSticky() {
        return false;
    }

    public boolean hasSectionHeaderView(T item, int position) {
        return true;
    }
}
