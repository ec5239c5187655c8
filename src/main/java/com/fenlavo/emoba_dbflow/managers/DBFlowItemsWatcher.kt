/*
 * Forwards DBFlow change notifications for one model class to a delegate. subscribe sets up DBFlow
 * for dbClass with the shared direct notifier and registers a single listener for modelClass.
 * unsubscribe removes that same listener. Once an override listener is set, it receives every
 * change in place of the delegate.
 */
package com.fenlavo.emoba_dbflow.managers

import android.content.Context

import com.fenlavo.dbflowexample.services.managers.DBFlowModelChangedListener
import com.fenlavo.emobakotlin.fragments.base.managers.DBItemsManager
import com.raizlabs.android.dbflow.config.DatabaseConfig
import com.raizlabs.android.dbflow.config.FlowConfig
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier
import com.raizlabs.android.dbflow.runtime.ModelNotifier
import com.raizlabs.android.dbflow.structure.BaseModel

class DBFlowItemsWatcher<T>(val context: Context, delegate: DBFlowItemsManagerDelegate<T>, var modelClass: Class<T>, private val dbClass: Class<out Any>) : DBItemsManager {

    /**
     * Null until setOverrideModelChangedListener is called, and nothing here sets it back to null,
     * so after that the delegate is never called.
     */
    private var overrideModelChangedListener: DBFlowModelChangedListener<T>? = null

    /**
     * One instance is kept so that unsubscribe passes the same object that subscribe registered.
     */
    private val modelChangedListener = object: DirectModelNotifier.ModelChangedListener<T> {
        override fun onModelChanged(model: T, action: BaseModel.Action) {
            when (overrideModelChangedListener) {
                null -> {
                    // Each of these three actions maps to one delegate method, and any other
                    // action value calls nothing.
                    if (action == BaseModel.Action.INSERT) { delegate.itemInserted(model) }
                    if (action == BaseModel.Action.UPDATE) { delegate.itemUpdated(model) }
                    if (action == BaseModel.Action.DELETE) { delegate.itemRemoved(model) }
                }
                else -> overrideModelChangedListener?.onModelChanged(model, action)
            }
        }

        override fun onTableChanged(tableChanged: Class<*>?, action: BaseModel.Action) {

        }

    }

    override fun subscribe() {
        // Sets the shared DirectModelNotifier as this database's notifier, so changes made through
        // DBFlow reach the listener registered below. This runs again on every subscribe call.
        FlowManager.init(FlowConfig.Builder(context)
                .addDatabaseConfig(DatabaseConfig.Builder(dbClass)
                        .modelNotifier(DirectModelNotifier.get() as ModelNotifier)
                        .build())
                .build())

        DirectModelNotifier.get().registerForModelChanges(modelClass, modelChangedListener)
    }

    override fun unsubscribe() {
        DirectModelNotifier.get().unregisterForModelChanges(modelClass, modelChangedListener)
    }

    fun setOverrideModelChangedListener(overrideModelChangedListener: DBFlowModelChangedListener<T>) {
        this.overrideModelChangedListener = overrideModelChangedListener
    }
}
