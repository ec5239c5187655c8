/*
 * Keeps a list of RListItemCell objects in step with a SimpleAdapter and builds styled section
 * headers and an empty-list view from the app style config. setListItems, addItemAt, updateItemAt
 * and removeItemAt change dataItems and items at the same position, then pass the same change to
 * the adapter when one is set. Section header text reads its counts from dataItems, so headers
 * follow the latest change. Subclasses supply subscribe, unsubscribe and fetchData, and onDestroy
 * drops the adapter, the delegates and the lists.
 */
package com.fenlavo.emobakotlin.fragments.base.managers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.databinding.ItemFormTitleBinding
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.setVisible
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemCell
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.jaychang.srv.SimpleAdapter
import com.jaychang.srv.decoration.SimpleSectionHeaderProvider

abstract class EMBaseItemsManager(
        val context: Context,
        var stickyHeaders: Boolean = false,
        var sectionViewRenderer: ((RListItemModel, Int) -> View)? = null
) {
    /**
     * When this is null, the mutators still change both lists, but no view is updated.
     */
    var adapter: SimpleAdapter? = null
    /**
     * Reassigned on every header inflation, so it only refers to the most recently built header.
     */
    private lateinit var binding: ItemFormTitleBinding

    // Refreshable layout fields and methods
    var refreshDelegate: RefreshableDelegate? = null
    var hasSections = false
    /**
     * A count is shown only when this flag and the item's own showSectionCount are both true.
     */
    var showSectionCount = false

    /**
     * After each mutator in this class, items and dataItems hold the same cell objects in the same
     * order.
     */
    var items: MutableList<RListItemCell> = mutableListOf()
    var dataItems: MutableList<RListItemCell> = mutableListOf()

    //todo maybe make this protected
    open var sectionHeaderProvider: SimpleSectionHeaderProvider<RListItemModel>? = object : SimpleSectionHeaderProvider<RListItemModel>() {
        override fun getSectionHeaderView(item: RListItemModel, position: Int): View {
            // A custom renderer replaces the default header completely, so no style or count is
            // applied.
            if (sectionViewRenderer != null) {
                return sectionViewRenderer!!.invoke(item, position)
            }

            val sectionHeaderTitle: String

            var sectionCount = ""
            val dataSectionCount = getSectionCount(item.sectionName)
            // Example: with both flags set and three cells in section "Fruit", the title becomes
            // "Fruit (3)". An empty section gets no suffix.
            if (showSectionCount && item.showSectionCount && dataSectionCount > 0) {
                sectionCount = " ($dataSectionCount)"
            }

            sectionHeaderTitle = item.sectionName + sectionCount

            val layoutInflater = LayoutInflater.from(context)
            // A new view is inflated for each header with no parent.
            binding = ItemFormTitleBinding.inflate(layoutInflater, null ,false)
            binding.txtTitle.text = sectionHeaderTitle

            // If the style config is null, the layout's own colours, padding and font size stay in
            // place.
            val sc = EMAppConfigManager.getStyleConfig()

            if (sc != null) {
                binding.root.setBackgroundColor(sc.listSectionBackgroundColor)

                // The TB value pads the top and bottom, and the RL value pads the left and right,
                // after conversion from dp to px.
                val verticalPadding = EMDrawingUtils.dpToPx(context, sc.listSectionPaddingTB)
                val horizontalPadding = EMDrawingUtils.dpToPx(context, sc.listSectionPaddingRL)
                binding.cellContainer.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

                binding.txtTitle.textSize = sc.listSectionFontSize
                binding.txtTitle.setTextColor(sc.listSectionTextColor)

                binding.separator.setBackgroundColor(sc.listSeparatorColor)
            }

            // The separator is hidden in every case, after its colour has been set.
            binding.separator.setVisible(false)

            return binding.root
        }

        // Two items share a section exactly when their sectionName strings are equal.
        override fun isSameSection(item: RListItemModel, nextItem: RListItemModel): Boolean {
            return item.sectionName == nextItem.sectionName
        }

        override fun isSticky(): Boolean {
            return stickyHeaders
        }

        override fun hasSectionHeaderView(item: RListItemModel, position: Int): Boolean {
            // Should not create a section header if the title of the current section is empty
            var sectionCount = ""
            val dataSectionCount = getSectionCount(item.sectionName)

            if (showSectionCount && item.showSectionCount && dataSectionCount > 0) {
                sectionCount = " ($dataSectionCount)"
            }

            // A blank name still gets a header when a count is shown. For example, sectionName ""
            // with two cells gives " (2)", which trims to "(2)".
            return (item.sectionName + sectionCount).trim().isNotEmpty()
        }
    }

    var emptyListText: String = "No Items"

    /**
     * Scans every cell in dataItems, so each header costs time in proportion to the list length.
     */
    open fun getSectionCount(sectionName: String): Int {
        var sectionSize = 0
        for (subitem in dataItems) {
            if (subitem.data.sectionName == sectionName) {
                sectionSize++
            }
        }
        return sectionSize
    }

    /**
     * Builds one cell per model and puts the same cells in both lists. The adapter is emptied and
     * then refilled with them.
     */
    fun setListItems(items: List<RListItemModel>, isRecyclable: Boolean = true) {
        val itemCells = items.map {
            createListItem(it).apply { this.isRecyclable = isRecyclable }
        }

        dataItems.clear()
        dataItems.addAll(itemCells)

        this.items.clear()
        this.items.addAll(itemCells)

        adapter?.removeAllCells()
        adapter?.addCells(this.items)
    }

    open fun onLayoutReady() {
    }

    open fun getEmptyView(context: Context): View {
        val emptyView = LayoutInflater.from(context).inflate(R.layout.item_empty_list, null)
        // fix the layout params
        emptyView.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        val textView = emptyView.findViewById<EMTextView>(R.id.tvEmptyListView)

        if (textView != null) {
            textView.text = emptyListText
        }

        val sc = EMAppConfigManager.getStyleConfig()

        if (sc != null) {
            textView.setTextColor(sc.listSectionTextColor)
            textView.setBackgroundColor(sc.listRowBackgroundColor)
            emptyView.setBackgroundColor(sc.listRowBackgroundColor)
        }

        return emptyView
    }

    /**
     * idx must be between 0 and the list size. The list insert throws for any other value.
     */
    fun addItemAt(idx: Int, item: RListItemModel) {
        val model = createListItem(item)

        dataItems.add(idx, model)
        items.add(idx, model)

        adapter?.addCell(idx, model)
    }

    /**
     * Swaps in a new cell. idx must refer to an existing position.
     */
    fun updateItemAt(idx: Int, item: RListItemModel) {
        val model = createListItem(item)

        dataItems[idx] = model
        items[idx] = model

        adapter?.updateCell(idx, model)
    }

    fun removeItemAt(idx: Int) {
        // A negative idx is ignored. An idx at or past the end still throws in removeAt.
        if (idx < 0) return

        dataItems.removeAt(idx)
        items.removeAt(idx)

        adapter?.removeCell(idx)
    }

    fun createListItem(model: RListItemModel) = RListItemCell(model)

    // Implement in derived classes
    abstract fun subscribe()
    abstract fun unsubscribe()
    abstract fun fetchData()

    /**
     * The lists are replaced rather than cleared, so anyone still holding the old lists keeps
     * their contents.
     */
    open fun onDestroy() {
        adapter = null
        refreshDelegate = null
        sectionViewRenderer = null
        sectionHeaderProvider = null
        items = mutableListOf()
        dataItems = mutableListOf()
    }
}
