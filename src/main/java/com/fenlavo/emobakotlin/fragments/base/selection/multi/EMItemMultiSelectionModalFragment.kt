/*
 * Shows a modal form that lists the props' selection items and lets the user toggle several of
 * them. Setting multiSelectionProps copies its preselected list into selectedItems.
 * buildFormModels then gives each item a tap action, clears every flag and marks again the items
 * whose label matches a preselected one. Each tap flips the item, adds it to selectedItems or
 * removes it by id, writes the list back as preselected and asks itemsManager to fetch again. The
 * back button passes selectedItems to itemsSelected before it calls backAction.
 */
package com.fenlavo.emobakotlin.fragments.base.selection.multi

import android.os.Bundle
import android.view.View

import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.fragments.base.form.EMBaseFormModalFragment
import com.fenlavo.emobakotlin.fragments.base.selection.multi.models.MultiSelectionProps
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.utils.SearchPredicate
import com.fenlavo.emobakotlin.utils.removeItemIf
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemCell
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.MultiSelectionItem
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTool

class EMItemMultiSelectionModalFragment : EMBaseFormModalFragment() {

    /**
     * When preselectedItems is null, selectedItems is left as it was, so earlier picks are kept.
     */
    var multiSelectionProps: MultiSelectionProps? = null
        set(value) {
            field = value
            field?.preselectedItems?.let {
                selectedItems.clear()
                selectedItems.addAll(it)
            }
        }

    private val selectedItems: MutableList<MultiSelectionItem> = mutableListOf()
    override var headerTitle: String = "Select Item"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pushTransition = EMFragManager.TransitionType.SlideFromRight
        popTransition = EMFragManager.TransitionType.SlideFromRight
    }

    override fun buildFormModels(): List<RListItemModel> {
        multiSelectionProps?.let { props ->
            props.selectionItems.forEach {
                // preselectedItems is set to the selectedItems list itself rather than a copy, so
                // it follows every later tap.
                it.selectionAction = { item ->
                    item.isSelected = !item.isSelected

                    if (selectedItems.map { it.id }.contains(item.id)) {
                        // Membership here is checked by id, but the preselection pass below
                        // matches by label. Two items that share a label are therefore both marked
                        // selected.
                        selectedItems.removeItemIf(SearchPredicate { it.id == item.id })
                    } else {
                        selectedItems.add(item)
                    }
                    props.preselectedItems = selectedItems
                    itemsManager?.fetchData()
                }
            }

            // Clear previously selected.
            deselectAllItems()

            // Select preselected ones.
            props.preselectedItems?.let { items ->
                val labels: List<String> = items.map { it.label }
                props.selectionItems.forEach { selection ->
                    if (labels.contains(selection.label)) {
                        selection.isSelected = true
                    }
                }
            }
            // This copies the list, but the items in it are the same objects that the tap actions
            // change.
            return props.selectionItems.toMutableList()
        }
        return ArrayList()
    }

    private fun deselectAllItems() {
        multiSelectionProps?.selectionItems?.forEach {
            it.isSelected = false
        }
    }

    override fun setupActionBar() {
        val title = multiSelectionProps?.title ?: "Select Item"

        val backButton = backButton

        backButton.color = toolbarStyle.navigationTintColor
        // This runs on every back press, so the callback gets the current selectedItems list even
        // if nothing changed.
        backButton.action = {
            multiSelectionProps?.itemsSelected?.invoke(selectedItems)
            backAction?.invoke(null)
        }

        setupToolbar(
            TBOptions(
                arrayListOf(backButton), arrayListOf(), TBTitleOptions(
                    R.color.white,
                    toolbarStyle.navigationBarColor,
                    title
                )
            )
        )
    }


    override fun validationFailed(invalidFields: List<RListItemCell>, msg: String) {
    }

    override fun submitForm() {
    }

    override fun onDestroyView() {
        // The callback is cleared before the props, so after the view is gone the fragment holds
        // neither.
        multiSelectionProps?.itemsSelected = null
        multiSelectionProps = null
        super.onDestroyView()
    }
}
