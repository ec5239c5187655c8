/*
 * Base fragment for the notification detail screen: it inflates its layout and, in onCreate, has
 * the host activity's component inject the handler field.
 */
package com.solbeno.oenoflow.generated.fragments.notifications.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenlavo.emobakotlin.fragments.base.EMRXPresenterFragment
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.activity.POActivity
import com.solbeno.oenoflow.fragments.dashboard.machine.notifications.detail.NotificationsDetailHandler
import javax.inject.Inject

open class NotificationsDetailFragmentGen : EMRXPresenterFragment() {

    @Inject
    lateinit var handler: NotificationsDetailHandler

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false leaves attaching the view to the fragment framework, while container still
        // supplies the layout parameters.
        return inflater.inflate(R.layout.fragment_notificationsdetail, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (activity as POActivity).component().inject(this)

        // Injection runs before super.onCreate, so handler is already set when the superclass
        // create step runs; a host that is not a POActivity fails the cast.
        super.onCreate(savedInstanceState)
    }
}
