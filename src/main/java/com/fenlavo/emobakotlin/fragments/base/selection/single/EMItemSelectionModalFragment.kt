/*
 * Shows the same single-choice list inside a modal form. buildFormModels wires each
 * SelectionItem's selectionAction, clears every selection flag, and marks items whose label
 * matches the preselected one. It returns the props' own list as the form rows. A tap clears all
 * flags, sets the tapped item, reports it through props.itemSelected and, if asked, goes back.
 * Submit and validation hooks stay empty. onDestroyView detaches the callback and the props.
 */
package com.fenlavo.emobakotlin.fragments.base.selection.single

import android.os.Bundle
import android.view.View
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.fragments.base.form.EMBaseFormModalFragment
import com.fenlavo.emobakotlin.fragments.base.selection.single.models.SingleSelectionProps
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemCell
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.SelectionItem
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTool

class EMItemSelectionModalFragment : EMBaseFormModalFragment() {

    /**
     * Used as the header text; setupActionBar takes its own title from the props.
     */
    override var headerTitle = "Select Item"

    var overrideBackText = "Back"
    var singleSelectionProps: SingleSelectionProps? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setPushTransition(EMFragManager.TransitionType.SlideFromRight)
        setPopTransition(EMFragManager.TransitionType.SlideFromRight)
    }

    override fun buildFormModels(): List<RListItemModel> {

        // Without props the form is built with no rows.
        val singleSelectionProps = singleSelectionProps ?: return ArrayList()

        singleSelectionProps.selectionItems.forEach { model ->

            model as SelectionItem

            // The closure captures the props strongly through the local val. It stays reachable
            // for as long as the item holds its selectionAction.
            model.selectionAction = {
                singleSelectionProps.selectionItems.forEach { it as SelectionItem
                    it.isSelected = false
                }

                it.isSelected = true

                singleSelectionProps.itemSelected?.invoke(it)

                if (singleSelectionProps.shouldDismissAfterSelection) {
                    backAction?.invoke(null)
                }
            }
        }

        // Clearing happens after the wiring, so each rebuild discards earlier taps. For example,
        // with items A, B and C, B tapped before and A preselected, only A ends up selected.
        deselectAllItems()

        singleSelectionProps.preselectedItem?.let { preselectedItemObj ->
            singleSelectionProps.selectionItems.forEach { model ->
                model as SelectionItem
                // Matching is by label, so every item sharing that label gets selected. If no
                // label matches, nothing is selected.
                if (model.label == preselectedItemObj.label) {
                    model.isSelected = true
                }
            }
        }

        // Returns the very list held by the props, so flags changed by later taps show up in these
        // rows.
        return singleSelectionProps.selectionItems
    }

    private fun deselectAllItems() {
        singleSelectionProps?.let { props ->
            props.selectionItems.forEach { model ->
                model as SelectionItem
                model.isSelected = false
            }
        }
    }

    override fun submitForm() {
        // Not used
    }

    override fun validationFailed(invalidFields: List<RListItemCell>, msg: String) {
        // Not used
    }

    override fun setupActionBar() {

        val title = if (singleSelectionProps != null) {
            singleSelectionProps!!.title
        } else {
            "Select Item"
        }

        val backButton = backButton
        // Replaces the base back button's text, which defaults to "Back".
        backButton.buttonText = overrideBackText
        backButton.color = toolbarStyle.navigationTintColor

        setupToolbar(
            TBOptions(
                arrayListOf(backButton),
                ArrayList<TBTool>(), // empty right side
                TBTitleOptions(
                    R.color.white,
                    toolbarStyle.navigationBarColor,
                    title
                )
            )
        )
    }

    override fun onDestroyView() {
        // Sets itemSelected to null on the props object itself, so any other holder of the same
        // props also loses the callback.
        singleSelectionProps?.itemSelected = null
        singleSelectionProps = null
        super.onDestroyView()
    }
}
