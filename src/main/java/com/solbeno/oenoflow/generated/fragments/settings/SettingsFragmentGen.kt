/*
 * List fragment for settings: on create it builds a SettingsItemsManager from the host activity
 * and registers itself as that manager's refresh delegate, and once the view exists it turns
 * swipe-to-refresh off.
 */
package com.solbeno.oenoflow.generated.fragments.settings

import android.os.Bundle
import android.view.View
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.base.POBaseListFragment
import com.solbeno.oenoflow.fragments.settings.SettingsItemsManager
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator

open class SettingsFragmentGen : POBaseListFragment() {


    override var layout = R.layout.fragment_settings

    override val listConfig: ListConfig = ListConfig(itemAnimator = SlideInUpAnimator())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // activity!! throws if the fragment is not attached when onCreate runs.
        itemsManager = SettingsItemsManager(activity!!)
        itemsManager?.refreshDelegate = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is called after super.onViewCreated, so swipe-to-refresh is off as soon as the view
        // is set up.
        setSwipeRefreshEnabled(false)
    }
}
