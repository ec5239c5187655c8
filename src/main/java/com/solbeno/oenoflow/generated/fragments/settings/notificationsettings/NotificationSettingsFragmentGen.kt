/*
 * List fragment for notification settings: on create it builds a NotificationSettingsItemsManager
 * from the host activity and sets itself as the refresh delegate, and after the view is created it
 * disables swipe-to-refresh.
 */
package com.solbeno.oenoflow.generated.fragments.settings.notificationsettings

import android.os.Bundle
import android.view.View
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.base.POBaseListFragment
import com.solbeno.oenoflow.fragments.settings.notificationsettings.NotificationSettingsItemsManager

open class NotificationSettingsFragmentGen : POBaseListFragment() {


    override var layout = R.layout.fragment_notificationsettings

    /**
     * Unlike the settings list, no item animator is supplied here.
     */
    override val listConfig: ListConfig = ListConfig(itemAnimator = null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // activity!! throws if the fragment has no activity when onCreate runs.
        itemsManager = NotificationSettingsItemsManager(activity!!)
        itemsManager?.refreshDelegate = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setSwipeRefreshEnabled(false)
    }
}
