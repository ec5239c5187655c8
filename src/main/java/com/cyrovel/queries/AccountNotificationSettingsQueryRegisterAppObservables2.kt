package com.cyrovel.queries

import com.cyrovel.apimodels.AccountNotificationSettings

internal object AccountNotificationSettingsQueryRegisterAppObservables2: Function2<AccountNotificationSettings, String, Unit> {
    override fun invoke(value: AccountNotificationSettings, valueHash: String) {
        // Loops over a copy of the map, so subscribers that add or remove queries while being
        // notified do not disturb this loop.
        for (kvPair in HashMap(AccountNotificationSettingsQuerySingletonIndex.sharedQueries)) {
            (kvPair.value as? AccountNotificationSettingsQuery.AppAccountNotificationSettingsQuery<*>)?.accountNotificationSettings?.notifySubscribers(value, valueHash)
        }
    }
}
