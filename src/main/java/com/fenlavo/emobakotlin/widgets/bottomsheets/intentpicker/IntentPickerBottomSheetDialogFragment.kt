/*
 * Shows a bottom sheet that lists IntentPickerItems as labelled buttons with icons, over a blur of
 * the host screen, with a title and a cancel button. Callers set the title, items and delegate
 * through chained setters before showing it. onViewCreated builds the rows once from that state.
 * Every row is clickable, and a tap hands the item at that position to the delegate. The sheet
 * does not dismiss itself when a row is picked. A style config changes the text colours only;
 * separators always use the bottom_sheet_separator resource, and the blur overlay always uses
 * bottom_sheet_overlay.
 */
package com.fenlavo.emobakotlin.widgets.bottomsheets.intentpicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.databinding.BottomSheetSelectBinding
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.RenderScriptBlur
import android.widget.ImageView

class IntentPickerBottomSheetDialogFragment: BottomSheetDialogFragment() {
    private var titleText = ""
    /**
     * Button order follows this list; each row keeps its position to fetch the item again on tap.
     */
    private var intentList: List<IntentPickerItem> = listOf()
    /**
     * While null, row taps do nothing.
     */
    private var pickerDelegate: IntentPickerDelegate? = null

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
        // Clears the container so it holds exactly one row per item.
        binding.btnContainerView.removeAllViews()

        for (i in intentList.indices) {
            binding.btnContainerView.addView(buildActionButton(intentList[i], i))
        }

        // Cancel only dismisses; the delegate is not called.
        binding.btnCancel.setOnClickListener {dialog?.dismiss()}

        // The "Select" default is stored back into titleText.
        if (titleText == ""){
            titleText = "Select"
        }
        binding.txtTitle.text = titleText

        // Makes the Material sheet container transparent so this layout and the blur show through.
        this.dialog?.window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)

        setupBlurView(binding.topBlurView)

        // With a style config, the cancel and title colours come from it; the main separator still
        // uses the fixed resource colour.
        EMAppConfigManager.getStyleConfig()?.run {
            binding.btnCancel.setTextColor(cancelButtonTintColor)
            binding.separator.setBackgroundColor(ContextCompat.getColor(context!!, R.color.bottom_sheet_separator))
            binding.txtTitle.setTextColor(alertMessageColor)
        }
    }

    /**
     * Needs a CoordinatorLayout with id coordinatorLayout in the activity's content view; without
     * it, or without an activity or context, the lookups throw.
     */
    private fun setupBlurView(topBlurView: BlurView) {
        val decorView = activity?.window?.decorView
        val rootView = decorView!!.findViewById<View>(android.R.id.content) as ViewGroup
        val coordinatorLayout = rootView.findViewById<CoordinatorLayout>(R.id.coordinatorLayout)
        val windowBackground = coordinatorLayout.background
        val context = context!!

        topBlurView.setOverlayColor(ContextCompat.getColor(context,  R.color.bottom_sheet_overlay))

        // Blurs the coordinator's content at radius 20 behind the sheet's top area.
        topBlurView.setupWith(coordinatorLayout)
            .windowBackground(windowBackground)
            .blurAlgorithm(RenderScriptBlur(context))
            .blurRadius(20f)
            .setHasFixedTransformationMatrix(true)
    }

    /**
     * Builds one row with the item's label and icon. The click reads intentList[index] when
     * tapped, so index must match the item's position.
     */
    private fun buildActionButton(intentPickerItem: IntentPickerItem, index: Int): View {
        val view: View = activity!!.layoutInflater.inflate(R.layout.item_button, null)
        val btnTitle: EMTextView = view.findViewById(R.id.btn)
        val btnImage = view.findViewById<ImageView>(R.id.ivIcon)
        val separator = view.findViewById<View>(R.id.separator)

        btnTitle.setTextColor(ContextCompat.getColor(context!!, R.color.colorPrimary))
        btnTitle.text = intentPickerItem.label
        btnImage.setImageDrawable(intentPickerItem.imageDrawable)

        // There is no enabled check, so every row reaches the delegate.
        btnTitle.setOnClickListener { pickerDelegate?.intentSelected(intentList[index]) }

        // Only the text colour follows the config here; the separator keeps the resource colour.
        EMAppConfigManager.getStyleConfig()?.run {
            btnTitle.setTextColor(buttonTintColor)
            separator.setBackgroundColor(ContextCompat.getColor(context!!, R.color.bottom_sheet_separator))
        }

        return view
    }

    /**
     * Like the other setters, it returns this and only matters if called before the view is
     * created.
     */
    fun setTitle(title: String): IntentPickerBottomSheetDialogFragment {
        this.titleText = title
        return this
    }

    fun setIntentList(intentList: List<IntentPickerItem>): IntentPickerBottomSheetDialogFragment {
        this.intentList = intentList
        return this
    }

    fun setIntentPickerDelegate(intentPickerDelegate: IntentPickerDelegate): IntentPickerBottomSheetDialogFragment {
        this.pickerDelegate = intentPickerDelegate
        return this
    }

}
