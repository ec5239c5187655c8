/*
 * Shows the notifications list as a tab backed by a NotificationsListItemsManager. onCreate
 * creates the manager and sets this fragment as its refresh delegate. Whenever the tab becomes
 * visible, the action bar is set up and the manager subscribes and then fetches data.
 */
package com.solbeno.oenoflow.generated.fragments.notifications

import android.os.Bundle
import android.view.View

import com.fenlavo.emobakotlin.fragments.base.EMListControllerFragment
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.base.POBaseTabListFragment
import com.solbeno.oenoflow.fragments.dashboard.machine.notifications.NotificationsListItemsManager

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator

open class NotificationsTabFragmentGen : POBaseTabListFragment() {

    override var layout = R.layout.fragment_notificationslist
        
    /**
     * New list rows slide up into place through the SlideInUpAnimator passed as the last argument.
     */
    override val listConfig = EMListControllerFragment.ListConfig(true, false, 0, 1, SlideInUpAnimator())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        itemsManager = NotificationsListItemsManager(activity!!)
        // Registers this fragment as the refresh delegate before the manager subscribes or
        // fetches.
        itemsManager?.refreshDelegate = this        
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Turns swipe-to-refresh off after the base view setup.
        setSwipeRefreshEnabled(false)
    }

    override fun becameVisible() {

        setupActionBar()
        
        // Subscribe, then fetchData, on every visibility change.
        itemsManager?.subscribe()
        itemsManager?.fetchData()
    }

    override fun becameHidden() {
    }
}
