/*
 * Broadcasts one AccountNotificationTypeSetting and its hash to the activeNotificationTypeSettings
 * observable of every app query.
 */
package com.cyrovel.queries

import com.cyrovel.apimodels.AccountNotificationTypeSetting

internal object AccountNotificationSettingsQueryRegisterAppObservables6: Function2<AccountNotificationTypeSetting, String, Unit> {
    override fun invoke(value: AccountNotificationTypeSetting, valueHash: String) {
        // For entries of any other type in sharedQueries, the safe cast yields null and they are
        // left untouched.
        for (kvPair in HashMap(AccountNotificationSettingsQuerySingletonIndex.sharedQueries)) {
            (kvPair.value as? AccountNotificationSettingsQuery.AppAccountNotificationSettingsQuery<*>)?.activeNotificationTypeSettings?.notifySubscribers(value, valueHash)
        }
    }
}
