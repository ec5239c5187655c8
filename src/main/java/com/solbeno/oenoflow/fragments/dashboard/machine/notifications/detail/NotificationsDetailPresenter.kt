/*
 * Presenter for the notification detail screen. It keeps the context, the view, and weak
 * references to the fragment and the handler, but every callback has an empty body, so the
 * fragment does all the screen's work.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.notifications.detail

import android.content.Context
import android.view.View
import com.fenlavo.emobakotlin.fragments.base.presenters.IEMRXPresenter
import java.lang.ref.WeakReference

class NotificationsDetailPresenter(
    private val context: Context,
    private val fragmentView: WeakReference<NotificationsDetailFragmentView>,
    private val view: View,
    private val handler: WeakReference<NotificationsDetailHandler>
) : IEMRXPresenter {

    override fun initializeView() {}

    override fun subscribe() {}

    override fun unsubscribe() {}

    override fun onDestroy() {}
}
