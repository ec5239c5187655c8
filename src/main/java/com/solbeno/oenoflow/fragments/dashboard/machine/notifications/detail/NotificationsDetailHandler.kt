/*
 * Holds only a weak reference to a Context and has no methods.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.notifications.detail

import android.content.Context
import java.lang.ref.WeakReference

class NotificationsDetailHandler(
    private val context: WeakReference<Context>
)
