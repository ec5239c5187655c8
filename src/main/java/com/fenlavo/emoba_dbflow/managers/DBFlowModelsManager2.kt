/*
 * Configures DBFlow for dbClass with the shared direct notifier when subscribing, using the
 * delegate fragment's activity as context. modelsMap pairs model classes with listeners, and both
 * subscribe and unsubscribe walk its entries.
 */
package com.fenlavo.emoba_dbflow.managers

import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.fenlavo.emobakotlin.fragments.base.managers.DBModelsManager
import com.raizlabs.android.dbflow.config.DatabaseConfig
import com.raizlabs.android.dbflow.config.FlowConfig
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier
import com.raizlabs.android.dbflow.runtime.ModelNotifier

/**
 * modelsMap is a var, so each call reads whatever map is current at that moment.
 */
class DBFlowModelsManager2(delegate: EMBaseFragment, var modelsMap: Map<Class<out Any>, DirectModelNotifier.ModelChangedListener<out Any>>, private val dbClass: Class<out Any>) : DBModelsManager(delegate) {
    override fun subscribe() {
        // The context is null when delegate is null or when the fragment has no attached activity.
        FlowManager.init(FlowConfig.Builder(delegate?.activity)
                .addDatabaseConfig(DatabaseConfig.Builder(dbClass)
                        .modelNotifier(DirectModelNotifier.get() as ModelNotifier)
                        .build())
                .build())

        // entries are iterated but not registered with the notifier
        for ((key, value) in modelsMap) {
        }
    }

    override fun unsubscribe() {
        // entries are iterated but not unregistered from the notifier
        for ((key, value) in modelsMap) {
        }
    }
}
