/*
 * Declares two lookups: a scroll position and an indicator string.
 */
package com.andraskindler.quickscroll;

public interface QuickScrollable {
    int getScrollPosition(int currentScrollPosition, int itemCount);

    String getIndicatorForPosition(int childPosition, int groupPosition);
}
