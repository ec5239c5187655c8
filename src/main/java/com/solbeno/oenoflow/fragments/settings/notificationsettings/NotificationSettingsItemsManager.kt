/*
 * Builds the notification settings list from a view model that query subscriptions keep current.
 * subscribe registers callbacks on five query streams; most of them update viewModel and then call
 * fetchData, which rebuilds every cell through buildCells and hands the result to setListItems.
 * Cell listeners write user changes back into viewModel and rebuild the list again. SMS prompts
 * and the test notification are handed to the view held weakly in fragmentView. unsubscribe must
 * release the same five streams that subscribe registered with this.
 */
package com.solbeno.oenoflow.fragments.settings.notificationsettings

import android.widget.CompoundButton
import androidx.fragment.app.FragmentActivity
import com.fenlavo.emobakotlin.fragments.base.selection.multi.models.MultiSelectionProps
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.LabelHorizontalCM
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.MultiSelectionCM
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.SpacerCM
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.EMJSUtilsSingleton
import com.solbeno.oenoflow.comms.extensions.accountNotificationSettingsQuery
import com.solbeno.oenoflow.comms.extensions.sessionQuery
import com.solbeno.oenoflow.daemons.SessionDaemon
import com.solbeno.oenoflow.generated.fragments.settings.notificationsettings.NotificationSettingsItemsManagerGen
import com.solbeno.oenoflow.models.cells.NotificationSMSCellModel
import com.solbeno.oenoflow.models.cells.POButtonCellModel
import com.solbeno.oenoflow.models.cells.SettingsDetailSwitchCellModel
import com.solbeno.oenoflow.models.data.POButtonCellViewModel
import com.solbeno.oenoflow.models.data.SettingsDetailSwitchCellViewModel
import com.cyrovel.FormattedPhoneNumber
import com.cyrovel.NotificationMethod
import com.cyrovel.UserRole
import com.cyrovel.apimodels.AccountNotificationSettings
import com.cyrovel.apimodels.AccountNotificationTypeSetting
import com.cyrovel.apimodels.AccountNotificationTypeSettingKey
import com.cyrovel.getConfiguredMultiSelectionItems
import com.cyrovel.getTitle
import com.cyrovel.isAccessibleBy
import com.cyrovel.isNotificationTypeEnabled
import com.cyrovel.localization.LocalizableKeys as LK
import com.cyrovel.localization.OenoflowLocalizer
import java.lang.ref.WeakReference

class NotificationSettingsItemsManager(activity: FragmentActivity) :
    NotificationSettingsItemsManagerGen(activity) {

    /**
     * A weak reference does not keep the view from being collected, and every use goes through
     * ?.get()?. So while this is null or cleared, the SMS and send-test taps do nothing.
     */
    var fragmentView: WeakReference<NotificationSettingsFragmentView>? = null

    /**
     * This is the only state the cells read from. Subscriptions and cell listeners both write to
     * it before each rebuild.
     */
    var viewModel: NotificationSettingsViewModel = NotificationSettingsViewModel()

    /**
     * Both section titles are looked up once, when the manager is constructed, not on each
     * rebuild. Every method cell uses this title, and every type cell uses the next one.
     */
    private val notificationMethodsSectionTitle: String =
        OenoflowLocalizer.shared.stringForLocalizerKey(LK.settingsNotificationSettingsSectionsMethods)
    private val notificationTypesSectionTitle: String =
        OenoflowLocalizer.shared.stringForLocalizerKey(LK.settingsNotificationSettingsSectionsTypes)

    override fun subscribe() {
        // Each callback ignores resultHash and rebuilds the whole list after changing the model,
        // so several emissions in a row cause several full rebuilds.
        accountNotificationSettingsQuery.accountNotificationSettings.subscribe(this) { result: AccountNotificationSettings, resultHash: String ->
            viewModel.updateNotificationSettings(context, result)
            fetchData()
        }
        accountNotificationSettingsQuery.notificationTypeSettings.subscribe(this) { result: List<AccountNotificationTypeSetting>, resultHash: String ->
            viewModel.updateSelectedNotificationTypeSettings(result)
            fetchData()
        }

        accountNotificationSettingsQuery.notificationPushEnabled.subscribe(this) { result: Boolean, resultHash: String ->
            viewModel.pushEnabled = result
            fetchData()
        }

        // A null number leaves the previous smsNumber and formattedPhoneNumber in place. A
        // non-null number is passed to the formatter, and the rebuild happens inside the
        // formatter's callback, not here.
        accountNotificationSettingsQuery.notificationSMSNumber.subscribe(this) { result: String?, resultHash: String ->
            if(result != null) {
                EMJSUtilsSingleton.sharedService.formattedPhoneNumber(result) { it: FormattedPhoneNumber ->
                    viewModel.smsNumber = it.cleanNumber!!
                    viewModel.formattedPhoneNumber = it
                    fetchData()
                }
            }
        }

        // A null email is ignored, so the last known userEmail stays on screen.
        sessionQuery.userEmail.subscribe(this) { result: String?, resultHash: String ->
            if(result != null) {
                viewModel.userEmail = result
                fetchData()
            }
        }
    }

    /**
     * This must mirror subscribe one for one. A stream added there without a matching line here
     * stays subscribed with this.
     */
    override fun unsubscribe() {
        accountNotificationSettingsQuery.accountNotificationSettings.unsubscribe(this)
        accountNotificationSettingsQuery.notificationTypeSettings.unsubscribe(this)
        accountNotificationSettingsQuery.notificationPushEnabled.unsubscribe(this)
        accountNotificationSettingsQuery.notificationSMSNumber.unsubscribe(this)
        sessionQuery.userEmail.unsubscribe(this)
    }

    /**
     * Each call replaces the whole list with freshly built cells. No diffing is done here.
     */
    override fun fetchData() {
        setListItems(buildCells())
    }

    /**
     * Cells come out in this order: the email label, the SMS cell, the push switch, a spacer of
     * 20, the send-test button, and then one multi-selection cell for each accessible notification
     * type key.
     */
    private fun buildCells(): List<RListItemModel> {
        val cells: MutableList<RListItemModel> = mutableListOf()
        cells.add(LabelHorizontalCM(OenoflowLocalizer.shared.stringForLocalizerKey(LK.settingsNotificationSettingsMethodsEmailShortLabel), viewModel.emailDisplayLabel).setSectionName(notificationMethodsSectionTitle))

        // SMS Num-Btn
        val smsNumDelegate = object : SMSNumberPromptDelegate {
            override fun didReceive(phoneNumber: String) {
                viewModel.updateSMSNumber(phoneNumber)
                fetchData()
            }

            override fun didRemoveSmsNumber() {
                viewModel.updateSMSNumber("")
                fetchData()
            }

            override fun didCancel() {
            }
        }
        // The edit prompt is filled with smsDisplayLabel, the displayed text, rather than the
        // stored smsNumber.
        val smsCell = NotificationSMSCellModel(OenoflowLocalizer.shared.stringForLocalizerKey(LK.settingsNotificationSettingsMethodsSmsLabel), viewModel.smsDisplayLabel, onAddTappedListener = { _,_ ->
            fragmentView?.get()?.promptAddSMSNumber(smsNumDelegate)
        }, onEditTappedListener = { _,_ ->
            fragmentView?.get()?.promptEditSMSNumber(smsNumDelegate, viewModel.smsDisplayLabel)
        }).setSectionName(notificationMethodsSectionTitle)
        cells.add(smsCell)

        // Push cell
        cells.add(SettingsDetailSwitchCellModel(SettingsDetailSwitchCellViewModel(itemLabel = OenoflowLocalizer.shared.stringForLocalizerKey(LK.settingsNotificationSettingsMethodsPushLabel), itemValue = viewModel.pushDisplayLabel, isEnabled = viewModel.pushToggleEnabled),
        { _: CompoundButton, isChecked: Boolean ->
            viewModel.updatePushEnabled(context, isChecked)
            // The list is rebuilt so the switch and its value text show the model after
            // updatePushEnabled, not just the raw checked state.
            fetchData()
        }).setSectionName(notificationMethodsSectionTitle))
        // The spacer separates the method rows from the send-test button, which has no section
        // name of its own.
        cells.add(SpacerCM(20))
        // Send Test Btn Cell
        cells.add(
            POButtonCellModel(POButtonCellViewModel(
                buttonLabel = OenoflowLocalizer.shared.stringForLocalizerKey(LK.settingsNotificationSettingsSendTestButton),
                buttonBackgroundColor = R.color.white
            ), onClickListener = {_,_ ->
                fragmentView?.get()?.showSendTestNotification()
            })
        )

        // These two flags decide which methods type rows may offer. methodSelectItems is built
        // once per rebuild and shared by every type key except operationsReports.
        val smsEnabled = viewModel.canEditSMSForNotificationTypes
        val pushEnabled = viewModel.canEditPushForNotificationTypes
        var methodSelectItems = NotificationMethod.getConfiguredMultiSelectionItems(pushEnabled, smsEnabled = smsEnabled)

        // Only keys the current session role can access get a row, in the order values() returns
        // them.
        AccountNotificationTypeSettingKey.values().filter {it.isAccessibleBy(SessionDaemon.shared.getUserRole())}.forEach {
            val notificationTypeNoneString = OenoflowLocalizer.shared.stringForLocalizerKey(LK.commonNone)
            val selectedMethodsText = viewModel.getSelectedNotificationMethodsText(it)
            val overrideColor = viewModel.getSelectionTextOverrideColor(selectedMethodsText)
            val selectedItems = viewModel.getNotificationTypeSettingsSelectedItems(it)
            val typeMethodSelectItems = if (it == AccountNotificationTypeSettingKey.operationsReports) {
                // This list applies only to operationsReports; every other key keeps
                // methodSelectItems.
                NotificationMethod.getConfiguredMultiSelectionItems(false, smsEnabled = false)
            } else methodSelectItems
            // Items picked in the selector are turned back into NotificationMethod values through
            // their data, stored for this key, and then the list is rebuilt. Whether the row is
            // enabled depends on the session role, with UserRole.Operator used when no role is
            // set.
            val cell =  MultiSelectionCM(it.getTitle(), selectedMethodsText, notificationTypeNoneString, MultiSelectionProps(it.getTitle(),
                typeMethodSelectItems,
                { selItems -> viewModel.notificationTypeSettingsSelected(it, selItems.map { item -> item.data as NotificationMethod }.toMutableList()); fetchData()
            }, selectedItems), overrideColor).setIsEnabled(it.isNotificationTypeEnabled(SessionDaemon.shared.getUserRole() ?: UserRole.Operator)).setUseSeparator(false).setSectionName(notificationTypesSectionTitle)
            cells.add(cell)
        }

        return cells
    }

}
