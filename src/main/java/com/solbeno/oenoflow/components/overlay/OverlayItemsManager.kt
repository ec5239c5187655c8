/*
 * Feeds an overlay dropdown list from a data delegate and reports choices to a component delegate.
 * Fetching, subscribing and unsubscribing are passed on to the data delegate. Each emission
 * becomes list rows carrying tap actions and may trigger a one-time initial selection. The rows
 * are then sorted by their sort keys and handed to the base manager. Both delegates are held as
 * weak references, so once one is collected, calls to it do nothing. Section headers come from an
 * optional builder, and adjacent rows with equal section names share one header.
 */
package com.solbeno.oenoflow.components.overlay

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager
import com.fenlavo.emobakotlin.widgets.adapters.models.OnRListItemTappedListener
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.jaychang.srv.decoration.SimpleSectionHeaderProvider
import com.cyrovel.apimodels.Site
import java.lang.ref.WeakReference

@Suppress("UNCHECKED_CAST")
class OverlayItemsManager<T: OverlayDropdownItem>(activity: FragmentActivity): EMBaseItemsManager(activity) {

    var dataDelegate: WeakReference<ToolbarSelectionOverlay.TBSOverlayDataDelegate<T>>? = null
    var componentDelegate: WeakReference<OverlayComponentDelegate<T>>? = null
    var sectionHeaderViewBuilder: SectionHeaderViewBuilder? = null
    var sitesList: List<Site> = ArrayList()

    /**
     * Records that the initial item was reported, so later emissions on the same manager do not
     * select it again.
     */
    private var hasSelectedInitialItem = false

    override var sectionHeaderProvider: SimpleSectionHeaderProvider<RListItemModel>? = object : SimpleSectionHeaderProvider<RListItemModel>() {

            override fun getSectionHeaderView(item: RListItemModel, position: Int): View {
                val sectionHeaderView = sectionHeaderViewBuilder?.let {
                    // Without a builder, an empty plain View serves as the header.
                    it.buildSectionView(this@OverlayItemsManager, item, position) } ?: View(context)
                return sectionHeaderView
            }

            override fun isSameSection(item: RListItemModel, nextItem: RListItemModel): Boolean {
                return item.sectionName == nextItem.sectionName
            }

            override fun hasSectionHeaderView(item: RListItemModel, position: Int): Boolean {

                val sectionCount = getSectionCount(item.sectionName)
                val sectionCountString = if (showSectionCount && item.showSectionCount && sectionCount > 0) {
                    " (${sectionCount})"
                } else {
                    ""
                }

                val sectionTitle = "${item.sectionName}"

                // A header appears only when the name plus the optional count is non-blank after
                // trimming. A name of only spaces with counts off trims to nothing and gets no
                // header; with a count of 3 shown it becomes "(3)" and gets one.
                return (sectionTitle + sectionCountString).trim().isNotEmpty()
            }
        }

    override fun fetchData() {
        dataDelegate?.get()?.fetchData()
    }

    override fun subscribe() {
        dataDelegate?.get()?.initSubscription { dropdownItems, indexOfItemToSelect ->
            val listItems = mutableListOf<OverlayDropdownItem>()
            dropdownItems.forEach { dropdownItem ->
                val overlayItem = dropdownItem.setOnClickAction(object : OnRListItemTappedListener {
                    override fun itemTapped(position: Int, data: Any?) {
                        // Reports the row captured when the list was built, not the position or
                        // data passed to the tap.
                        WeakReference(dropdownItem).get()?.let { i -> itemSelected(i as T) }
                    }
                })
                // The section name is copied onto the row returned by setOnClickAction, which need
                // not be the same object as dropdownItem.
                listItems.add(overlayItem.setSectionName(dropdownItem.sectionName) as OverlayDropdownItem)
            }

            // The index, where -1 means none, refers to the delegate's order, so this must run
            // before the sort below reorders the rows.
            if (indexOfItemToSelect != -1 && !hasSelectedInitialItem) {
                hasSelectedInitialItem = true
                componentDelegate?.get()?.itemSelected(listItems[indexOfItemToSelect] as T)
            }

            if (listItems.size > 1) {
                // sortBy is stable, so rows with equal keys keep the delegate's order.
                listItems.sortBy { it.getSortKey() }
            }
            setListItems(listItems as MutableList<RListItemModel>)
        }
    }

    override fun unsubscribe() {
        dataDelegate?.get()?.unsubscribe()
    }

    internal fun itemSelected(data: T) {
        // The chosen item is reported before the overlay is hidden.
        componentDelegate?.get()?.itemSelected(data)
        componentDelegate?.get()?.hide()
    }


    interface SectionHeaderViewBuilder {
        fun buildSectionView(itemsManager: EMBaseItemsManager, item: RListItemModel, position: Int): View
    }
}
