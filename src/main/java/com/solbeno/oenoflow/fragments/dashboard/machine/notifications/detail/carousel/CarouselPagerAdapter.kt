/*
 * PagerAdapter over a fixed list of notifications. instantiateItem builds a card, adds it to the
 * pager and returns the card itself as the page key, which isViewFromObject matches by identity
 * and destroyItem removes.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.notifications.detail.carousel

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.cyrovel.apimodels.Notification

/**
 * One NotificationDetailItemView card per notification, in list order.
 */
class CarouselPagerAdapter(
    private val context: Context,
    private val notifications: List<Notification>,
    private val dismissListener: (String) -> Unit
) : PagerAdapter() {

    /**
     * The count follows the list handed to the constructor.
     */
    override fun getCount(): Int = notifications.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = NotificationDetailItemView(context)
        // Every card shares the one dismissListener passed to the adapter.
        page.setupFromModel(notifications[position], dismissListener)
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    /**
     * Every page is rebuilt on notifyDataSetChanged, since the list may have been refilled.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE
}
