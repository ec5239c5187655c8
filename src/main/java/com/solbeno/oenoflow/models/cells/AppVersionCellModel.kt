/*
 * Wraps an AppVersionConfig as a list row whose layout hosts a POAppVersionComponent.
 * onCreateViewHolder binds the inflated view to a ViewHolder, setupCell hands the config to the
 * component, unbindCell calls deinit on it when the row is released, and styleDidUpdate applies
 * the list padding from the style config. Each hook acts only when the holder is this class's
 * ViewHolder and ignores any other holder.
 */
package com.solbeno.oenoflow.models.cells

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.jaychang.srv.SimpleViewHolder
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.components.appversion.AppVersionConfig
import com.solbeno.oenoflow.components.appversion.POAppVersionComponent

open class AppVersionCellModel(val model: AppVersionConfig): RListItemModel(R.layout.item_appversion) {
    override fun getHash(): String = ""
    override fun setHash(value: String) {}

    override fun setupCell(
        holder: SimpleViewHolder,
        position: Int,
        context: Context,
        payload: Any?
    ) {
        when(holder) {
            is AppVersionCellModel.ViewHolder -> {
                holder.apply {
                    // The config is pushed on every bind, so a recycled row gets this model's
                    // config rather than the one it showed before.
                    componentAppVersion.updateConfig(model)
                }
            }
        }
    }

    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        when(holder) {
            is AppVersionCellModel.ViewHolder -> {
                holder.apply {
                    // This pairs with updateConfig in setupCell: the component is deinitialised
                    // each time the row is unbound, before the holder can be reused.
                    componentAppVersion.deinit()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(cellView)
    }

    override fun styleDidUpdate(
        holder: SimpleViewHolder,
        position: Int,
        context: Context,
        payload: Any?,
        style: EMStyleConfig
    ) {
        when(holder) {
            is AppVersionCellModel.ViewHolder -> {
                holder.apply {
                    // The row stays transparent, and one converted padding value is applied to all
                    // four sides.
                    cellContainer.setBackgroundColor(Color.TRANSPARENT)
                    val padding = EMDrawingUtils.dpToPx(context, style.listPadding)
                    cellContainer.setPadding(padding, padding, padding, padding)
                }
            }
        }
    }

    class ViewHolder: SimpleViewHolder{
        var cellContainer: LinearLayout
        val componentAppVersion: POAppVersionComponent
        constructor(v: View) : super(v){
            cellContainer = v.findViewById(R.id.cellContainer)
            componentAppVersion = v.findViewById(R.id.componentAppVersion)
        }
    }
}
