/*
 * Shows a bottom sheet with a title, one button per DropdownPickerItem and a cancel button, all
 * over a blurred copy of the host screen. Callers set the title, items, listener and title
 * visibility through chained setters before the sheet is shown. onViewCreated reads that state
 * once to build the buttons, so setters called after the view exists change nothing on screen.
 * Tapping an enabled button passes the item at that position and this fragment to the listener,
 * and the fragment does not dismiss itself on selection. When a style config exists, its colours
 * replace the layout and resource defaults after those are applied.
 */
package com.fenlavo.emobakotlin.widgets.bottomsheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.databinding.BottomSheetSelectBinding
import com.fenlavo.emobakotlin.utils.EMColorUtils
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.setVisible
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.fenlavo.emobakotlin.widgets.dropdownpicker.DropdownPickerItem
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.RenderScriptBlur

class EMSelectSheetDialogFragment: BottomSheetDialogFragment(){
    /**
     * An empty title is replaced with "Select" when the view is created.
     */
    private var titleText = ""
    /**
     * List order gives button order, and each button's position is used to look the item up again
     * when it is tapped.
     */
    private var itemList: List<DropdownPickerItem> = mutableListOf()
    /**
     * While null, taps on enabled buttons do nothing.
     */
    private var itemSelectionListener: EMSelectSheetSelectionListener? = null
    private var isTitleHidden = false

    private lateinit var binding: BottomSheetSelectBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = BottomSheetSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Drops any views already in the container so it ends up with exactly one button per item.
        binding.btnContainerView.removeAllViews()

        for (i in itemList.indices) {
            val item = itemList[i]
            binding.btnContainerView.addView(buildActionButton(
                item.label,
                item.enabled,
                i
            ))
        }

        // Cancel closes the sheet without calling the selection listener.
        binding.btnCancel.setOnClickListener {dialog?.dismiss()}

        // The default is written back into titleText, so a later view creation also shows
        // "Select".
        if (titleText == ""){
            titleText = "Select"
        }
        binding.run {

            txtTitle.text = titleText
            txtTitle.setVisible(isTitleHidden.not())
        }

        // Clears the background of the Material sheet container so this layout and its blur are
        // what shows behind the buttons.
        this.dialog?.window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)

        setupBlurView(binding.topBlurView)

        // A null config keeps the colours from the layout.
        EMAppConfigManager.getStyleConfig()?.run {
            binding.btnCancel.setTextColor(cancelButtonTintColor)
            binding.separator.setBackgroundColor(bottomSheetSeparatorColor)
            binding.txtTitle.setTextColor(alertMessageColor)
        }
    }

    /**
     * Requires the host activity's content view to contain a CoordinatorLayout with id
     * coordinatorLayout. Without it, or without an attached activity or context, these lookups
     * throw.
     */
    private fun setupBlurView(topBlurView: BlurView) {
        val decorView = activity?.window?.decorView
        val rootView = decorView!!.findViewById<View>(android.R.id.content) as ViewGroup
        val coordinatorLayout = rootView.findViewById<CoordinatorLayout>(R.id.coordinatorLayout)
        // The coordinator's background is passed to the blur so the blurred image has that
        // background underneath.
        val windowBackground = coordinatorLayout.background
        val context = context!!

        // This resource overlay is replaced by bottomSheetBackgroundColor when a style config
        // exists.
        topBlurView.setOverlayColor(ContextCompat.getColor(context,  R.color.bottom_sheet_overlay))

        topBlurView.setupWith(coordinatorLayout)
            .windowBackground(windowBackground)
            .blurAlgorithm(RenderScriptBlur(context))
            .blurRadius(20f)
            .setHasFixedTransformationMatrix(true)

        EMAppConfigManager.getStyleConfig()?.run {
            topBlurView.setOverlayColor(bottomSheetBackgroundColor)
        }
    }

    /**
     * Inflates one item_button row and colours it by its enabled state. Its click looks up
     * itemList[index] at tap time, so index must be the item's position in itemList.
     */
    private fun buildActionButton(title: String, enabled: Boolean, index: Int): View {
        val view: View = activity!!.layoutInflater.inflate(R.layout.item_button, null)
        val btnTitle: EMTextView = view.findViewById(R.id.btn)
        val separator = view.findViewById<View>(R.id.separator)
        // Without a style config, enabled items use colorPrimary and disabled ones
        // button_disabled_gray.
        val textColorResID = if (enabled) {
            R.color.colorPrimary
        } else {
            R.color.button_disabled_gray
        }
        btnTitle.setTextColor(ContextCompat.getColor(context!!, textColorResID))
        btnTitle.text = title
        btnTitle.isEnabled = enabled
        // Disabled buttons get no click listener, so they never reach itemSelectionListener.
        if (enabled) {
            btnTitle.setOnClickListener { itemSelectionListener?.itemSelected(itemList[index], this) }
        }

        // With a style config, a colour selector replaces the fixed colour set above. It is built
        // from listRowTextColorDisabled, buttonTintColor and buttonTintColor passed through
        // changeAlpha with 0.6f.
        EMAppConfigManager.getStyleConfig()?.run {
            btnTitle.setTextColor(EMDrawingUtils.makeColorStateListSelector(
                context!!,
                listRowTextColorDisabled,
                buttonTintColor,
                EMColorUtils.changeAlpha(buttonTintColor, 0.6f)
            ))

            separator.setBackgroundColor(bottomSheetSeparatorColor)
        }

        return view
    }

    /**
     * Like every setter here, it returns this for chaining and only takes effect if called before
     * the view is created.
     */
    fun setTitle(title: String): EMSelectSheetDialogFragment {
        this.titleText = title
        return this
    }

    /**
     * Has the same effect as setTitle.
     */
    fun set(title: String): EMSelectSheetDialogFragment {
        this.titleText = title
        return this
    }

    fun setItemList(itemList: List<DropdownPickerItem>): EMSelectSheetDialogFragment {
        this.itemList = itemList
        return this
    }

    fun setOnItemSelectionListener(itemSelectionListener: EMSelectSheetSelectionListener): EMSelectSheetDialogFragment {
        this.itemSelectionListener = itemSelectionListener
        return this
    }

    /**
     * When true, the title view is not shown; the default "Select" text is still set on it.
     */
    fun setIsTitleHidden(isTitleHidden: Boolean): EMSelectSheetDialogFragment {
        this.isTitleHidden = isTitleHidden
        return this
    }
}
