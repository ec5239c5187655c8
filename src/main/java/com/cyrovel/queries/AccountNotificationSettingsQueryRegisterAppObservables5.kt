/*
 * Broadcasts a list of notification type settings, with its hash, to the notificationTypeSettings
 * observable of each app query.
 */
package com.cyrovel.queries

import com.cyrovel.apimodels.AccountNotificationTypeSetting

internal object AccountNotificationSettingsQueryRegisterAppObservables5: Function2<List<AccountNotificationTypeSetting>, String, Unit> {
    override fun invoke(value: List<AccountNotificationTypeSetting>, valueHash: String) {
        // An empty list is still forwarded; only non-app entries are dropped by the safe cast.
        for (kvPair in HashMap(AccountNotificationSettingsQuerySingletonIndex.sharedQueries)) {
            (kvPair.value as? AccountNotificationSettingsQuery.AppAccountNotificationSettingsQuery<*>)?.notificationTypeSettings?.notifySubscribers(value, valueHash)
        }
    }
}
