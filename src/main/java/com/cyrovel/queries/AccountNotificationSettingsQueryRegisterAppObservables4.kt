package com.cyrovel.queries

internal object AccountNotificationSettingsQueryRegisterAppObservables4: kotlin.jvm.functions.Function2<String?, String, Unit> {
    override fun invoke(value: String?, valueHash: String) {
        // The value may be null, and null is passed on to subscribers unchanged.
        for (kvPair in HashMap(AccountNotificationSettingsQuerySingletonIndex.sharedQueries)) {
            (kvPair.value as? AccountNotificationSettingsQuery.AppAccountNotificationSettingsQuery)?.notificationSMSNumber?.notifySubscribers(value, valueHash)
        }
    }
}
