/*
 * Base daemon that runs setupDaemon on construction; isSubscribed makes repeated base setup or
 * teardown calls return early.
 */
package com.solbeno.oenoflow.daemons

open class NavigationDaemonBase {
    var isSubscribed = false

    init {
        setupDaemon()
    }

    open fun setupDaemon() {
        if (isSubscribed) return
        isSubscribed = true
    }

    open fun tearDownDaemon() {
        if (!isSubscribed) return
        isSubscribed = false
    }
}
