/*
 * onCreate registers the fragment as the items manager's weak delegate, onViewCreated fills the
 * alert-type dropdown, and onDestroyView removes the dropdown's callback. A dropdown choice
 * reaches dropdownItemSelected, which sets the manager's selectedFilter. notificationItemTapped
 * pushes the detail fragment through EMFragManager, and onRefresh asks the manager to fetch again.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.notifications

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenlavo.emobakotlin.delegates.RefreshableListener
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.widgets.dropdown.component.DropdownItemSelectionListener
import com.fenlavo.emobakotlin.widgets.dropdown.component.EMDropdownComponent
import com.fenlavo.emobakotlin.widgets.dropdown.component.models.EMBaseDropdownItemDataModel
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.dashboard.machine.notifications.detail.NotificationsDetailFragment
import com.solbeno.oenoflow.generated.fragments.notifications.NotificationsTabFragmentGen
import com.solbeno.oenoflow.models.getDropdownItems
import com.cyrovel.apimodels.AlertType
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import java.lang.ref.WeakReference

/**
 * The machine's notifications tab: the list comes from NotificationsListItemsManager, a dropdown
 * filters it by alert type and a tap opens the notification's detail carousel.
 */
class NotificationsTabFragment : NotificationsTabFragmentGen(), NotificationsListFragmentView, RefreshableListener {

    /**
     * The cast requires itemsManager to be a NotificationsListItemsManager, or onCreate throws
     * ClassCastException. The weak reference keeps the manager from holding the fragment alive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (itemsManager as NotificationsListItemsManager).listFragmentDelegate = WeakReference(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The dropdown callback reaches the fragment only through this weak reference, so it does
        // nothing once the fragment has been collected.
        val delegate = WeakReference<NotificationsListFragmentView>(this)
        // The items come from AlertType.getDropdownItems, and the label text is looked up through
        // the localizer.
        view.findViewById<EMDropdownComponent>(R.id.componentDropdown)
            .setItems(AlertType.getDropdownItems(context))
            .setDropdownLabel(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.notificationsFilterTitle))
            .setItemClickCallback(object : DropdownItemSelectionListener {
                override fun itemSelected(position: Int, item: EMBaseDropdownItemDataModel) {
                    delegate.get()?.dropdownItemSelected(item)
                }
            })
    }

    override fun onDestroyView() {
        // Detaches the callback so the dropdown no longer points back into this fragment.
        view?.findViewById<EMDropdownComponent>(R.id.componentDropdown)?.setItemClickCallback(null)
        super.onDestroyView()
    }

    /**
     * Called back by the detail screen after a dismissal, so the list shows the new state.
     */
    override fun onRefresh() {
        // Does nothing while itemsManager is null.
        itemsManager?.fetchData()
    }

    override fun notificationItemTapped(notificationId: String) {
        // Nothing opens when the fragment has no activity.
        activity?.let { EMFragManager.get(it).addFragment(NotificationsDetailFragment.getInstance(notificationId)) }
    }

    /**
     * The "all" item carries no alert type, which clears the filter.
     */
    override fun dropdownItemSelected(item: EMBaseDropdownItemDataModel) {
        (itemsManager as? NotificationsListItemsManager)?.selectedFilter = item.data as? AlertType
    }

    override fun scrollToTop() {
        // Jumps to the first row without animating.
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
    }
}
