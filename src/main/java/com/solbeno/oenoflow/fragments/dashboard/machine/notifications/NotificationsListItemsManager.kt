/*
 * Builds the rows of a machine's notification list and handles the bulk "dismiss all" action.
 * Query results arrive in loadQueryResult, which turns them into notification cells through
 * buildCells, filtered by selectedFilter, and may append a dismiss-all button before handing the
 * rows to the list. Changing selectedFilter re-renders the last stored result without fetching
 * again. A dismiss-all tap shows a confirmation dialog, then calls the service and shows the
 * activity indicator. The DismissAllNotifications form events hide the indicator and either
 * refetch and scroll to the top, or show a warning.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.notifications

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager
import com.fenlavo.emobakotlin.widgets.adapters.models.OnRListItemTappedListener
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.SpacerCM
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.observables.EMAppObservable
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.extensions.formQuery
import com.solbeno.oenoflow.comms.extensions.notificationQuery
import com.solbeno.oenoflow.comms.utils.POUtils
import com.solbeno.oenoflow.components.TextIconEmptyView
import com.solbeno.oenoflow.daemons.MachinesDaemon
import com.solbeno.oenoflow.daemons.SessionDaemon
import com.solbeno.oenoflow.fragments.base.itemmanagers.POBaseQueriedSingleItemManager
import com.solbeno.oenoflow.models.cells.NotificationCellModel
import com.solbeno.oenoflow.models.cells.POButtonCellModel
import com.solbeno.oenoflow.models.data.NotificationCellViewModel
import com.solbeno.oenoflow.models.data.POButtonCellViewModel
import com.cyrovel.AccountFormId
import com.cyrovel.FormEventObservable
import com.cyrovel.MachineNotificationList
import com.cyrovel.ServiceLoader
import com.cyrovel.ServiceMethod
import com.cyrovel.apimodels.AlertType
import com.cyrovel.apimodels.Notification
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.services.NotificationService

/**
 * List Item Models for the Notifications List.
 *
 * This file is intended to handle wrapping the data into adapter item models.
 */
class NotificationsListItemsManager(val activity: FragmentActivity) : POBaseQueriedSingleItemManager<MachineNotificationList>(activity) {

    /**
     * This observable is the source of the MachineNotificationList values that reach
     * loadQueryResult.
     */
    override fun getQuery(): EMAppObservable<MachineNotificationList, EMBaseItemsManager> = this.notificationQuery.machineNotifications

    override fun isLoadingObservable(): EMAppObservable<Boolean, EMBaseItemsManager> = this.notificationQuery.isLoading

    /**
     * This is null when no delegate is set or the delegate does not implement
     * NotificationsListFragmentView, so tap and scroll calls then do nothing.
     */
    val fragmentView: NotificationsListFragmentView?
        get() = super.listFragmentDelegate?.get() as? NotificationsListFragmentView

    private var didSendDismissAllRequest = false

    /**
     * Assigning the filter rebuilds the rows at once from the stored queryResult. If no result has
     * arrived yet, the value is only kept until one arrives.
     */
    var selectedFilter: AlertType? = null
        set (value) {
            field = value
            queryResult?.let { loadQueryResult(it) }
        }

    override fun fetchData() {
        // The request is made only when ServiceLoader allows loading this method for the active
        // machine. The `!!` throws if no machine is active.
        if (ServiceLoader.shared.shouldLoad(ServiceMethod.getMachineNotifications, MachinesDaemon.shared.activeMachineId!!)) {
            NotificationService.sharedService.getMachineNotifications(MachinesDaemon.shared.activeMachineId!!)
        }
    }

    override fun subscribe() {
        super.subscribe()
        // Only form events for DismissAllNotifications reach this handler. They are the outcome of
        // the request sent by handleDismissAllNotifications.
        this.formQuery.events.subscribe(this, object: FormEventObservable(AccountFormId.DismissAllNotifications) {
            override fun onSuccess() {
                doneLoading()
                // A refetch after success brings the list in line with the dismissed state. It
                // bypasses the shouldLoad check in fetchData.
                NotificationService.sharedService.getMachineNotifications(MachinesDaemon.shared.activeMachineId!!)
                fragmentView?.scrollToTop()
            }

            override fun onPending() { }

            override fun onInitial() { }

            override fun onError(error: EMJSError?) {
                doneLoading()
                // The server's message is shown when present, otherwise a generic localized error.
                POUtils.Dialogs.showWarningDialog(context,
                        OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonAlertsErrorTitle),
                        error?.message ?: OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonAlertsGenericErrorMessage))
            }
        })

    }

    override fun loadQueryResult(queryResult: MachineNotificationList){
        var views = this.buildCells(queryResult)

        // The button check looks at every item in the result, regardless of selectedFilter.
        val notificationsList = queryResult.flatMap { it.items }
        if (canShowBulkDismissButton(notificationsList))
        {
            // Add "dismiss all" button.
            views.add(SpacerCM(50))
            // The button is surrounded by spacers, 50 above and 30 below.
            views.add(POButtonCellModel(
                    POButtonCellViewModel(buttonLabel = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.notificationsDismissAll),
                            buttonBackgroundColor = R.color.redPrimary,
                            buttonTextColor = R.color.white),
                    object :
                            OnRListItemTappedListener {
                        override fun itemTapped(position: Int, data: Any?) {
                            // The full unfiltered item list of the result being rendered is
                            // passed, not just the rows currently shown.
                            dismissAllNotifications(queryResult.flatMap { it.items })
                        }
                    }))

            views.add(SpacerCM(30))
        }

        setListItems(views)
        hideLoading()
    }

    /**
     * An item counts only if it is dismissable and isDismissed is not true, so null counts as not
     * dismissed. For example, one dismissable item with isDismissed null shows the button only if
     * the user is a supervisor.
     */
    private fun canShowBulkDismissButton(notificationsList: List<Notification>) : Boolean =
        when {
            notificationsList.isEmpty() -> false
            else -> notificationsList.any { it.dismissable && it.isDismissed != true } && SessionDaemon.shared.isSupervisor() == true
        }

    private fun dismissAllNotifications(queryResult: List<Notification>)
    {
        // The empty lambda makes cancelling the dialog do nothing.
        POUtils.Dialogs.showDeleteConfirmationDialog(context,
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.notificationsDeleteConfirmationTitle),
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.notificationsDeleteConfirmationMessage),
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.notificationsDeleteConfirmationDismiss),
                { handleDismissAllNotifications(queryResult) },
                { })
    }

    private fun handleDismissAllNotifications(queryResult: List<Notification>)
    {
        // Both an active machine id and an active site id are required. If either is null, the
        // request is silently not sent.
        MachinesDaemon.shared.activeMachineId?.let { machineId ->
            MachinesDaemon.shared.activeSite?.id?.let {
                NotificationService.sharedService.dismissAllMachineNotifications(queryResult, machineId) {
                    // The indicator shown here is hidden again by doneLoading in the form event
                    // handlers.
                    startLoading()
                }
            }
        }
    }

    override fun buildCells(queryResult: MachineNotificationList): MutableList<RListItemModel>
    {
        // An empty result gives no rows, and the base manager can then present the empty view.
        if (queryResult.isEmpty())
            return mutableListOf()

        val notifications =
            when (selectedFilter) {
                // Groups are ordered by key, highest first, and then flattened. With a filter set,
                // only items whose type equals it remain.
                null -> queryResult.sortedByDescending { it.key }.flatMap { it.items }
                else -> queryResult.sortedByDescending { it.key }.flatMap { it.items }.filter { it.type == selectedFilter }
            }
        // Every cell shares the same tap listener.
        return notifications.map { NotificationCellModel(NotificationCellViewModel(it), listItemTappedListener) as RListItemModel }.toMutableList()
    }

    private val listItemTappedListener = object :
            OnRListItemTappedListener {
        // Taps whose data is not a NotificationCellViewModel, or has no id, are ignored.
        override fun itemTapped(position: Int, data: Any?) {
            (data as? NotificationCellViewModel)?.notificationId?.let {
                fragmentView?.notificationItemTapped(it)
            }
        }
    }


    override fun buildLoadingCell(): RListItemModel {
        // The placeholder row comes from NotificationCellModel, so it matches the notification
        // cell layout.
        return NotificationCellModel.getLoadingCell(context)
    }

    override fun getEmptyView(context: Context): View {
        return TextIconEmptyView(context).setTextLabel(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.notificationsEmpty))
                .setIcon(R.drawable.icon_notification_svg)
    }

    /**
     * The indicator is shown only when the hosting activity implements FragmentDelegate; otherwise
     * nothing is shown.
     */
    private fun startLoading() {
        activity.let {
            if (it is EMBaseFragment.FragmentDelegate) {
                it.showActivityIndicator()
            }
        }
    }

    /**
     * Like startLoading, this does nothing if the activity is not a FragmentDelegate.
     */
    private fun doneLoading() {
        activity.let {
            if (it is EMBaseFragment.FragmentDelegate) {
                it.hideActivityIndicator()
            }
        }
    }
}
