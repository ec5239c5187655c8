/*
 * Sends a String value and its hash to the notificationSMSNumber observable of each app query held
 * in the shared index.
 */
package com.cyrovel.queries

internal object AccountNotificationSettingsQueryRegisterAppObservables4: Function2<String, String, Unit> {
    override fun invoke(value: String, valueHash: String) {
        for (kvPair in HashMap(AccountNotificationSettingsQuerySingletonIndex.sharedQueries)) {
            (kvPair.value as? AccountNotificationSettingsQuery.AppAccountNotificationSettingsQuery<*>)?.notificationSMSNumber?.notifySubscribers(value, valueHash)
        }
    }
}
