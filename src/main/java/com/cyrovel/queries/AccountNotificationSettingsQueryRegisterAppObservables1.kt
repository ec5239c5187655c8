/*
 * Pushes a Boolean and its hash to the isLoading observable of each app query in the shared index,
 * and skips every other entry.
 */
package com.cyrovel.queries

internal object AccountNotificationSettingsQueryRegisterAppObservables1: Function2<Boolean, String, Unit> {
    override fun invoke(value: Boolean, valueHash: String) {
        for (kvPair in HashMap(AccountNotificationSettingsQuerySingletonIndex.sharedQueries)) {
            (kvPair.value as? AccountNotificationSettingsQuery.AppAccountNotificationSettingsQuery<*>)?.isLoading?.notifySubscribers(value, valueHash)
        }
    }
}
