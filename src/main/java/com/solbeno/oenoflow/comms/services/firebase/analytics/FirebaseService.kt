/*
 * Sends screen-view analytics events through one shared FirebaseAnalytics instance. init must
 * receive a Context before logScreen is called. Until then, the null-safe call drops every event
 * without any error.
 */
package com.solbeno.oenoflow.comms.services.firebase.analytics

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseService {

    var firebaseAnalytics: FirebaseAnalytics? = null

    fun init(context: Context) {
       this.firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    companion object {
        val instance = FirebaseService()

        fun logScreen(screenName: String) {
            val bundle = Bundle()
            bundle.putString("screen_name", screenName)
            instance.firebaseAnalytics?.logEvent("screen_view", bundle)
        }
    }

}
