/*
 * Binds a settings row with a title and a subtitle. When tapped, the row opens a single-choice
 * selection screen and writes the chosen item back into itself. setupCell fills the texts and
 * installs a click handler that builds an EMItemSelectionFragment from the stored
 * SingleSelectionProps and pushes it through EMFragManager. It then styles the row and optionally
 * recolors the subtitle. On selection, the callback updates the view model's subtitle, the stored
 * preselected item and the visible text, and then forwards the item to the stored props' own
 * itemSelected.
 */
package com.solbeno.oenoflow.models.cells

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.fenlavo.emobakotlin.fragments.base.selection.single.EMItemSelectionFragment
import com.fenlavo.emobakotlin.fragments.base.selection.single.models.SingleSelectionProps
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTool
import com.jaychang.srv.SimpleViewHolder
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.models.data.SettingsSubtitleCellViewModel
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import java.lang.ref.WeakReference

/**
 * singleSelectionProps is optional; when it is null, a tap on the row opens nothing.
 */
class SettingsSubtitleCellModel(
    val model: SettingsSubtitleCellViewModel,
    private var singleSelectionProps: SingleSelectionProps? = null
) : RListItemModel(R.layout.item_settingssubtitle) {

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder = ViewHolder(cellView)

    override fun getHash(): String = ""
    /**
     * The hash is fixed and setHash keeps nothing, so no instance stores a per-item hash.
     */
    override fun setHash(value: String) {}

    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        when (holder) {
            is ViewHolder -> {
                // Removing the handler keeps a recycled row from opening this cell's selection
                // screen.
                holder.itemView.setOnClickListener(null)
            }
        }
    }

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        when (holder) {
            is ViewHolder -> {
                holder.tvTvTitle.text = model.title
                holder.tvTvSubtitle.text = model.subtitle
                // Weak references keep the click listener from holding this cell and its props alive
                val weakModel = WeakReference(this)
                val weakSingleSelectionProps = WeakReference(singleSelectionProps)
                holder.itemView.setOnClickListener {
                    // If the props are null, or no longer reachable through the weak reference,
                    // the tap is ignored and no screen opens.
                    weakSingleSelectionProps.get()?.let { props ->
                        val selectionFrag = EMItemSelectionFragment().apply {
                            // The fragment gets new props built from the stored props' title,
                            // items and current preselected item. Because the callback below
                            // updates that preselected item, reopening the screen starts on the
                            // item picked last.
                            singleSelectionProps = SingleSelectionProps(props.title,
                                props.selectionItems,
                                null,
                                props.preselectedItem)
                            // Order matters here. The view model and stored props are updated
                            // first, so a rebind or a reopened screen shows the choice. The
                            // visible subtitle is set next, and only then is the outer callback
                            // told. If this cell has been collected, nothing happens, not even the
                            // outer callback.
                            singleSelectionProps?.itemSelected = { item ->
                                weakModel.get()?.let { model ->
                                    model.model.subtitle = item.label
                                    model.singleSelectionProps?.preselectedItem = item
                                    (holder as ViewHolder).tvTvSubtitle.text = model.model.subtitle
                                    props.itemSelected?.invoke(item)
                                }
                            }
                            // The back button combines the shared back icon with the localized
                            // commonBack label.
                            backButton = TBTool(TBOptions.ToolType.IconTextBtn,
                                EMBaseFragment.Companion.backIcon,
                                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonBack),
                                -1,
                                backAction)
                        }
                        // The context must be a FragmentActivity; otherwise the cast throws when
                        // the row is tapped.
                        EMFragManager.get(context as FragmentActivity).addFragment(selectionFrag)
                    }
                }

                // Styling runs only when a style config exists; without one the views keep their
                // current colors and sizes.
                EMAppConfigManager.getStyleConfig()?.let { styleConfig ->
                    styleDidUpdate(holder, position, context, payload, styleConfig)
                }

                // Runs after styleDidUpdate, so a per-row color resource overrides the style's
                // subtitle color. Rows without one keep the style color, which also resets a
                // recycled holder that had an override.
                if (model.subtitleColor != null) {
                    holder.tvTvSubtitle.setTextColor(ContextCompat.getColor(context, model.subtitleColor!!))
                }
            }
        }
    }

    override fun styleDidUpdate(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?, style: EMStyleConfig) {
        when (holder) {
            is ViewHolder -> {
                holder.cellContainer.setBackgroundColor(style.listRowBackgroundColor)
                // The dp padding is converted to pixels and applied equally to all four sides.
                EMDrawingUtils.dpToPx(context, style.listPadding).also { padding ->
                    holder.cellContainer.setPadding(padding, padding, padding, padding)
                }
                holder.tvTvTitle.setTextColor(style.listRowTextTitleColor)
                holder.tvTvTitle.setTextSize(style.listRowFontSize)
                // The subtitle starts with the label color and section font size; setupCell may
                // recolor it afterwards.
                holder.tvTvSubtitle.setTextColor(style.listRowTextLabelColor)
                holder.tvTvSubtitle.setTextSize(style.listSectionFontSize)

            }
        }
    }

    /**
     * Looks up the container, title and subtitle views once when the holder is created.
     */
    class ViewHolder(v: View) : SimpleViewHolder(v) {
        var cellContainer: RelativeLayout = v.findViewById(R.id.cellContainer)
        val tvTvTitle: EMTextView = v.findViewById(R.id.tvTvTitle)
        val tvTvSubtitle: EMTextView = v.findViewById(R.id.tvTvSubtitle)
    }
}
