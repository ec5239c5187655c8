package com.fenlavo.emobakotlin.fragments.base.managers

import android.content.Context
import com.fenlavo.emoba_dbflow.managers.DBFlowItemsManagerDelegate
import com.fenlavo.emoba_dbflow.managers.DBFlowItemsWatcher
import com.fenlavo.emobakotlin.widgets.adapters.models.RDataModel

/**
 * Mirrors database insert, update and remove events for model type T into the list.
 */
abstract class EMDBItemsManager<T : RDataModel>(
        context: Context,
        modelClass: Class<T>,
        dbClass: Class<*>
) : EMBaseItemsManager(context) {
    private val dbfItemsManagerDelegate = object : DBFlowItemsManagerDelegate<T> {
        override fun itemInserted(model: T) {
            val cellModel = model.getCellModel()

            // Find the first index where the new item does not match the sort predicate and is after a match
            // This creates an in-order array if the items have already been sorted
            var replaceIdx = -1

            // Tracks the slot after the last consecutive match; the scan stops at the first
            // non-match after a run of matches.
            for ((i, xItem) in dataItems.withIndex()) {
                if (model.sortPredicate(xItem.data)) {
                    replaceIdx = i + 1
                }
                else if (replaceIdx != -1) {
                    break
                }
            }

            // With no match at all the new item is appended at the end.
            if (replaceIdx == -1)
                replaceIdx = dataItems.size

            addItemAt(replaceIdx, cellModel)
        }

        override fun itemUpdated(model: T) {
            var updateIndex = -1

            // Items are matched by hash; if several match, the last one is used.
            for ((i, xItem) in dataItems.withIndex()) {
                if (xItem.data.getHash() == model.getHash()) {
                    updateIndex = i
                }
            }

            // Updates for items not in the list are ignored.
            if (updateIndex != -1)
                updateItemAt(updateIndex, model.getCellModel())
        }

        override fun itemRemoved(model: T) {
            var removeIndex = -1

            for ((i, xItem) in dataItems.withIndex()) {
                if (xItem.data.getHash() == model.getHash()) {
                    removeIndex = i
                }
            }

            // Removals of items not in the list are ignored.
            if (removeIndex != -1)
                removeItemAt(removeIndex)
        }
    }

    var dbfItemsWatcher = DBFlowItemsWatcher<T>(context, dbfItemsManagerDelegate, modelClass, dbClass)

    /**
     * Subscribe to database model changes. The delegate function is called when the subscribed items change.
     */
    override fun subscribe() {
        dbfItemsWatcher.subscribe()
    }

    override fun unsubscribe() {
        dbfItemsWatcher.unsubscribe()
    }
}
