package com.cyrovel.queries

import java.util.HashMap

/**
 * Process-global registry of shared session queries.
 *
 * The notifier objects forward updates to every
 * [SessionQuery.AppSessionQuery] held here.
 */
class SessionQuerySingletonIndex {

    companion object {
        /**
         * Notifiers copy this map before iterating, so registrations made during a notification
         * take effect next time.
         */
        var sharedQueries: HashMap<String, Any> = HashMap()
    }
}
