/*
 * Builds the rows of the settings list and rebuilds them whenever the account's notification type
 * settings change. subscribe registers a listener on the notification settings query and then asks
 * the service to load those settings; each update copies the selection into the held
 * NotificationSettingsViewModel and calls fetchData. fetchData reads the localizer and the session
 * to assemble every cell and hands the finished list to setListItems. Row taps are forwarded to
 * the fragment view through a weak reference, so they do nothing while that reference is unset or
 * cleared. unsubscribe removes the listener added in subscribe.
 */
package com.solbeno.oenoflow.fragments.settings

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.fenlavo.emobakotlin.fragments.base.selection.single.models.SingleSelectionProps
import com.fenlavo.emobakotlin.widgets.adapters.models.OnRListItemTappedListener
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.LinkedCM
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.SelectionItem
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.SpacerCM
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.extensions.accountNotificationSettingsQuery
import com.solbeno.oenoflow.components.appversion.AppVersionConfig
import com.solbeno.oenoflow.daemons.SessionDaemon
import com.solbeno.oenoflow.fragments.settings.notificationsettings.NotificationSettingsViewModel
import com.solbeno.oenoflow.generated.fragments.settings.SettingsItemsManagerGen
import com.solbeno.oenoflow.models.cells.AppVersionCellModel
import com.solbeno.oenoflow.models.cells.POButtonCellModel
import com.solbeno.oenoflow.models.cells.SettingsSelectionListCellModel
import com.solbeno.oenoflow.models.cells.SettingsSubtitleCellModel
import com.solbeno.oenoflow.models.data.POButtonCellViewModel
import com.solbeno.oenoflow.models.data.SettingsSelectionListCellViewModel
import com.solbeno.oenoflow.models.data.SettingsSubtitleCellViewModel
import com.cyrovel.getTitle
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.LocalizableLanguages
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.localization.getSelectionItems
import com.cyrovel.services.AccountNotificationSettingsService
import java.lang.ref.WeakReference

class SettingsItemsManager(activity: FragmentActivity) : SettingsItemsManagerGen(activity) {

    /**
     * Held weakly, so the manager does not keep the fragment view alive; every tap callback goes
     * through it and is silently dropped when it is null or cleared.
     */
    var fragmentView: WeakReference<SettingsFragmentView>? = null
    /**
     * Keeps the notification type selections between updates. fetchData reads its titles, and the
     * same instance is handed to the fragment when the notification settings row is tapped.
     */
    private val notificationSettingsViewModel = NotificationSettingsViewModel()

    /**
     * Only LocalUtilityCosts, ChangePassword and Signout are ever passed to settingsItemTapped by
     * this class.
     */
    enum class SettingsItems {
        LocalUtilityCosts,
        ChangePassword,
        NotificationSettings,
        Language,
        Spacer,
        Signout,
        AppVersion
    }

    init {
        // Assigned on SelectionItem itself rather than on this instance, so the icon applies to
        // every SelectionItem once any manager has been created.
        SelectionItem.overrideCheckmarkIcon = R.drawable.icon_selected_item_mark_svg
    }

    override fun subscribe() {
        // Each update stores the new selection and then rebuilds the whole list, so the
        // notification row's subtitle follows the latest settings.
        this.accountNotificationSettingsQuery.notificationTypeSettings.subscribe(this)
        { selectedNotifications, _ ->
            notificationSettingsViewModel.updateSelectedNotificationTypeSettings(selectedNotifications)
            fetchData()
        }

        // Requested only after the listener is registered, so the response is delivered to it.
        AccountNotificationSettingsService.sharedService.getAccountNotificationSettings()
    }

    override fun unsubscribe() {
        this.accountNotificationSettingsQuery.notificationTypeSettings.unsubscribe(this)
    }

    override fun fetchData() {
        // Refreshing is started and stopped around a build that runs entirely inside this call.
        refreshDelegate?.startRefreshing()

        val localizer = OenoflowLocalizer.shared
        val settingsTitle = localizer.stringForLocalizerKey(LocalizableKeys.settingsSiteTitle)
        val accountTitle = localizer.stringForLocalizerKey(LocalizableKeys.accountTitle)

        val localizationCode = SessionDaemon.shared.getSelectedLocaleCode();

        // Stays empty if no language key matches the session's locale code, and is still passed to
        // the localizer below.
        var languageKey: String = ""

        // The comparison ignores case, so "EN" matches "en". If several keys match, the last one
        // wins, unlike the selected-item search below, which keeps the first.
        LocalizableLanguages.shared.localizableLanguages.forEach { (key, value) ->
            if (key.toLowerCase() == localizationCode.toLowerCase()) {
                languageKey = value
            }
        }

        val languageName = localizer.stringForLocalizerKey(languageKey)
        val languageSelectionItems = LocalizableLanguages.shared.getSelectionItems()

//      Get current selected language (first match)
        var selectedLanguage: SelectionItem? = null
        languageSelectionItems.forEach {
            // Only SelectionItem entries whose data is a String are compared. Once a match is
            // found, the null check skips every later item.
            if (selectedLanguage == null && it is SelectionItem) {
                val itemData = it.data
                if (itemData is String) {
                    if (itemData.toLowerCase() == localizationCode.toLowerCase()) {
                        selectedLanguage = it
                    }
                }
            }
        }

        val languageTitle = localizer.stringForLocalizerKey(LocalizableKeys.accountLanguageTitle)

        //      Build notification settings selection display titles
        val selectedNotificationTypeSettings = notificationSettingsViewModel.notificationTypes.filter { it.value.selectedMethods.isNotEmpty() }
        // Only types with at least one selected method appear, listed by their titles, in the
        // notification row's subtitle.
        val selectedNotificationTypes = selectedNotificationTypeSettings.keys.map { it.getTitle() }
//      Build items to display
        val items = ArrayList<RListItemModel>()

        // The utility costs row appears only for non-operators. It is the only row filed under the
        // settings title; every other sectioned row uses the account title.
        if (SessionDaemon.shared.isNotOperator()) {
            items.add(LinkedCM(localizer.stringForLocalizerKey(LocalizableKeys.utilityCostsTitle),
                    object : OnRListItemTappedListener {
                        override fun itemTapped(position: Int, data: Any?) {
                            fragmentView?.get()?.settingsItemTapped(SettingsItems.LocalUtilityCosts)
                        }
                    }).setSectionName(settingsTitle))
        }
        items.add(LinkedCM(localizer.stringForLocalizerKey(LocalizableKeys.accountChangePasswordTitle),
                object : OnRListItemTappedListener {
                    override fun itemTapped(position: Int, data: Any?) {
                        fragmentView?.get()?.settingsItemTapped(SettingsItems.ChangePassword)
                    }
                }).setSectionName(accountTitle))
        items.add(SettingsSelectionListCellModel(SettingsSelectionListCellViewModel(
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.settingsNotificationSettingsTitle), selectedNotificationTypes),
                object : OnRListItemTappedListener {
                    override fun itemTapped(position: Int, data: Any?) {
                        fragmentView?.get()?.attemptShowNotificationSettings(notificationSettingsViewModel)
                    }
                }).setSectionName(accountTitle))
        // The picked item's data is cast to String and passed on as the new locale code.
        // selectedLanguage stays null when no item matched the current code, so nothing is
        // preselected.
        items.add(SettingsSubtitleCellModel(SettingsSubtitleCellViewModel(languageTitle, languageName, R.color.grayPrimary),
                SingleSelectionProps(languageTitle, LocalizableLanguages.shared.getSelectionItems(),
                        { data ->
                            fragmentView?.get()?.localizationUpdated(data.data as String)
                        }, selectedLanguage)).setSectionName(accountTitle))
        // A fixed 50 spacer separates the account rows from the sign-out button.
        items.add(SpacerCM(50).setSectionName(accountTitle))
        items.add(POButtonCellModel(POButtonCellViewModel(localizer.stringForLocalizerKey(LocalizableKeys.settingsLogoutTitle), R.color.redPrimary, R.color.white),
                object : OnRListItemTappedListener {
                    override fun itemTapped(position: Int, data: Any?) {
                        fragmentView?.get()?.settingsItemTapped(SettingsItems.Signout)
                    }
                }).setSectionName(accountTitle))
        // The version cell gets no section name, unlike every other row.
        items.add(AppVersionCellModel(AppVersionConfig(true, ContextCompat.getColor(context, R.color.txtLabelColor))))
        // Replaces the entire list on every call rather than patching individual rows.
        setListItems(items)

        refreshDelegate?.stopRefreshing()
    }
}
