/*
 * Adapts an RListItemModel to a SimpleCell, handing layout choice, holder creation, binding,
 * unbinding and removal to the model. Each bind runs setupCell and subscribes the model's
 * styleDidUpdate to style changes. Removal unsubscribes under the same key.
 */
package com.fenlavo.emobakotlin.widgets.adapters.models

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.jaychang.srv.SimpleCell
import com.jaychang.srv.SimpleViewHolder

class RListItemCell(var data: RListItemModel) : SimpleCell<Any, SimpleViewHolder>(data) {

    // When false, bound holders are marked as not recyclable and
    // the cell is unbound when it is removed
    var isRecyclable = true

    override fun getLayoutRes(): Int {
        return data.layoutResId
    }

    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        if (!isRecyclable) {
            holder.setIsRecyclable(false)
        }
        data.setupCell(holder, position, context, payload)

        // The key is the model class's simple name plus the position: a model class named
        // TextModel at position 3 gives "TextModel3". onCellRemoved builds its key the same way,
        // so the two keys match only when the position is unchanged.
        EMAppConfigManager.subscribeForStyleChanges(data.javaClass.simpleName + position) {
            data.styleDidUpdate(holder, position, context, payload, it)
        }
    }

    override fun onUnbindViewHolder(holder: SimpleViewHolder, position: Int) {
        data.unbindCell(holder, position)
        super.onUnbindViewHolder(holder, position)
    }

    override fun onCellRemoved(holder: SimpleViewHolder?, position: Int) {
        super.onCellRemoved(holder, position)
        if (!isRecyclable) {
            holder?.let {
                data.unbindCell(holder, position)
            }
        }
        data.cellRemoved(holder, position)
        EMAppConfigManager.unsubscribeFromStyleChanges(data.javaClass.simpleName + position)
    }

    /**
     * Lets models return their own holder subclass, such as FormRListItemModel.ViewHolder, which
     * their setupCell checks for.
     */
    override fun onCreateViewHolder(parent: ViewGroup, cellView: View) = data.onCreateViewHolder(parent, cellView)
}
