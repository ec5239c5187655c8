/*
 * Supplies the rows for EMItemSelectionFragment. fetchData wires each SelectionItem's
 * selectionAction, clears all flags, selects items whose label matches preselectedItem, and passes
 * the list to setListItems. The tap handler reaches the props only through a weak reference. It
 * notifies the fragment view before props.itemSelected. The props are fixed at construction; when
 * they are null, fetchData does nothing.
 */
package com.fenlavo.emobakotlin.fragments.base.selection.single

import android.content.Context
import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager
import com.fenlavo.emobakotlin.fragments.base.selection.single.models.SingleSelectionProps
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.SelectionItem
import java.lang.ref.WeakReference

class EMSelectionItemsManager(
    context: Context,
    private var singleSelectionProps: SingleSelectionProps? = null,
) : EMBaseItemsManager(context) {

    /**
     * Assigned by the fragment after construction. If it is unset or collected, taps still update
     * the flags and call props.itemSelected.
     */
    var fragmentView: WeakReference<EMItemSelectionFragmentView>? = null

    override fun fetchData() {
        singleSelectionProps?.let { props ->

            props.selectionItems.forEach { model ->
                // Weak reference so the selection action does not keep the props alive
                val weakRef = WeakReference(props)

                (model as SelectionItem).selectionAction = {
                    weakRef.get()?.let { propsToUpdate ->
                        propsToUpdate.selectionItems.forEach { it as SelectionItem
                            it.isSelected = false
                        }
                        it.isSelected = true

                        // The view is called first, so a dismissing fragment starts popping before
                        // props.itemSelected runs.
                        fragmentView?.get()?.itemSelected(it)
                        propsToUpdate.itemSelected?.invoke(it)
                    }
                }
            }

            // Runs after the wiring, so every fetch, including each resume, discards earlier taps
            // and restores only the preselected label.
            deselectAllItems()
            props.preselectedItem?.let { preselectedItemObj ->
                props.selectionItems.forEach { model ->
                    model as SelectionItem
                    if (model.label == preselectedItemObj.label) {
                        model.isSelected = true
                    }
                }
            }

            // Passes the props' own list, so later flag changes affect the same objects.
            setListItems(props.selectionItems)
        }
    }

    private fun deselectAllItems() {
        singleSelectionProps?.let { props ->
            props.selectionItems.forEach { model ->
                model as SelectionItem
                model.isSelected = false
            }
        }
    }

    override fun subscribe() {
        // Not used
    }

    override fun unsubscribe() {
        // Not used
    }
}
