package com.solbeno.oenoflow.fragments.dashboard.machine.notifications

import com.fenlavo.emobakotlin.widgets.dropdown.component.models.EMBaseDropdownItemDataModel

/**
 * The view of the NotificationList.
 *
 * This handles getting data from the NotificationListFragment view to push to the NotificationsListFragment controller, as well as anything related to the view.
 */
interface NotificationsListFragmentView {

    /**
     * What to do when the notification at [notificationId] is tapped.
     */
    fun notificationItemTapped(notificationId: String)

    /**
     * What to do when the dropdown item [item] is selected.
     */
    fun dropdownItemSelected(item: EMBaseDropdownItemDataModel)

    /**
     * Scrolls the list back to its first item.
     */
    fun scrollToTop()
}
