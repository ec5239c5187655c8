/*
 * Pushes a Boolean and its hash to the notificationPushEnabled observable of each app query,
 * passing over entries whose observable is null.
 */
package com.cyrovel.queries

internal object AccountNotificationSettingsQueryRegisterAppObservables3: Function2<Boolean, String, Unit> {
    override fun invoke(value: Boolean, valueHash: String) {
        for (kvPair in HashMap(AccountNotificationSettingsQuerySingletonIndex.sharedQueries)) {
            (kvPair.value as? AccountNotificationSettingsQuery.AppAccountNotificationSettingsQuery<*>)?.notificationPushEnabled?.notifySubscribers(value, valueHash)
        }
    }
}
