/*
 * Shows a single-choice list as a pushed screen and hands item building to an
 * EMSelectionItemsManager, which gets the props and a weak back-reference to this fragment. The
 * manager is assigned before the base onViewCreated runs. On every resume the toolbar is rebuilt
 * and the manager fetches again, which puts the selection back to the preselected item. When the
 * manager reports a tap through itemSelected, the fragment can pop itself with a fade.
 */
package com.fenlavo.emobakotlin.fragments.base.selection.single

import android.os.Bundle
import android.view.View
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.fragments.base.EMListControllerFragment
import com.fenlavo.emobakotlin.fragments.base.selection.single.models.SingleSelectionProps
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.SelectionItem
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTool
import java.lang.ref.WeakReference

class EMItemSelectionFragment : EMListControllerFragment(), EMItemSelectionFragmentView {

    var singleSelectionProps: SingleSelectionProps? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // context!! throws if the fragment is not attached. The manager keeps the props instance
        // passed here, so singleSelectionProps must be set before the view is created. Replacing
        // it later does not reach the manager.
        itemsManager = EMSelectionItemsManager(context!!, singleSelectionProps)
        (itemsManager as EMSelectionItemsManager).fragmentView = WeakReference(this)

        super.onViewCreated(view, savedInstanceState)

        setPushTransition(EMFragManager.TransitionType.SlideFromRight)
        setPopTransition(EMFragManager.TransitionType.SlideFromRight)
    }

    override fun onResume() {
        super.onResume()
        setupActionBar()
        itemsManager?.fetchData()
    }

    // Setup action bar to match the content
    override fun setupActionBar() {
        val title = singleSelectionProps?.title ?: "Select Item"
        val buttons = ArrayList<TBTool>()

        val backButton = backButton
        backButton.color = toolbarStyle.navigationTintColor
        buttons.add(backButton)

        delegate?.setupToolbar(
            TBOptions(
                buttons,
                ArrayList<TBTool>(), // empty right side
                TBTitleOptions(
                    R.color.white,
                    toolbarStyle.navigationBarColor,
                    title
                )
            )
        )
    }

    /**
     * This does nothing if there are no props or if shouldDismissAfterSelection is false. The pop
     * transition switches to Fade just before backAction, so the exit fades instead of sliding.
     */
    override fun itemSelected(selectedItem: SelectionItem) {
        singleSelectionProps?.let {
            if (it.shouldDismissAfterSelection) {
                setPopTransition(EMFragManager.TransitionType.Fade)
                backAction?.invoke(null)
            }
        }
    }
}
