/*
 * Pushes a Boolean and its hash to the isPushDeviceRegistered observable of each app query in the
 * shared index.
 */
package com.cyrovel.queries

internal object AccountNotificationSettingsQueryRegisterAppObservables7: Function2<Boolean, String, Unit> {
    override fun invoke(value: Boolean, valueHash: String) {
        for (kvPair in HashMap(AccountNotificationSettingsQuerySingletonIndex.sharedQueries)) {
            (kvPair.value as? AccountNotificationSettingsQuery.AppAccountNotificationSettingsQuery<*>)?.isPushDeviceRegistered?.notifySubscribers(value, valueHash)
        }
    }
}
