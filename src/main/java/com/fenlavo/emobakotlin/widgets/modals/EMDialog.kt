/*
 * Builds and shows themed modal dialogs for the app: messages, errors and warnings, date, time and
 * hour/minute pickers, a tabbed sleep/wake picker, single- and multi-select lists, and
 * caller-supplied custom layouts. Callers fill an EMDialogBuilder, whose build() runs EMDialog's
 * init once to inflate the modal_view shell, add the layout for the chosen ModalType, and wire the
 * OK and cancel buttons. Colors, font sizes, border radius, animation and blur flags live in the
 * companion object. They are shared by every dialog and written by EMDialogStyleBuilder.build(),
 * setupStyle or the builder's button-color setters. Most of them are read during construction, so
 * style changes affect only dialogs built afterwards. An optional EMDialogLifecycleObserver is
 * told when the dialog is built, laid out, shown and dismissed.
 */
package com.fenlavo.emobakotlin.widgets.modals

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.renderscript.Allocation
import android.renderscript.Allocation.MipmapControl
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.TimePicker

import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat

import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.utils.EMColorUtils
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.setVisible
import com.fenlavo.emobakotlin.widgets.adapters.EMItemSelectionArrayAdapter
import com.fenlavo.emobakotlin.widgets.modals.datetimepicker.SleepTimePickerListener
import com.fenlavo.emobakotlin.widgets.modals.datetimepicker.TabbedDateTimeModel
import com.fenlavo.emobakotlin.widgets.modals.datetimepicker.TabbedDateTimePicker
import com.fenlavo.emobakotlin.widgets.modals.enums.EMDialogAnimType
import com.fenlavo.emobakotlin.widgets.modals.hourminutepicker.HourMinute
import com.fenlavo.emobakotlin.widgets.modals.hourminutepicker.HourMinuteModalOptions
import com.fenlavo.emobakotlin.widgets.modals.hourminutepicker.HourMinutePicker
import com.fenlavo.emobakotlin.widgets.modals.models.MultiSelectOptions
import com.fenlavo.emobakotlin.widgets.modals.models.SingleSelectOptions

import java.util.Calendar
import java.util.Date

/**
 * Shape of a single-select row callback: the tapped row index plus the EMDialog that owns the
 * list, matching how initializeSingleSelect invokes selectionListener.
 */
typealias SelectModalCallback = (position: Int, modal: EMDialog) -> Unit

/**
 * The preset value's real type depends on the modal type: Date for DatePicker and TimePicker,
 * HourMinute for HourPicker and MinutePicker, HourMinuteModalOptions for HourMinutePicker, and
 * TabbedDateTimeModel for TabbedDateTimePicker.
 */
typealias presetDate = Any

class EMDialog(val builder: EMDialogBuilder) {

    /**
     * Chooses which layout init inflates into containerView and what value the OK button passes to
     * okCallback.
     */
    enum class ModalType {
        Error,
        Message,
        Warning,
        HourPicker,
        MinutePicker,
        HourMinutePicker,
        DatePicker,
        TimePicker,
        DateTimePicker,
        TabbedDateTimePicker,
        Call,
        SingleSelect,
        MultiSelect,
        CustomView
    }

    enum class Corner {
        Both,
        Right,
        Left
    }

    /**
     * Collects optional style overrides. A null field means "use the default" and is resolved only
     * when build() copies everything into the companion object.
     */
    class EMDialogStyleBuilder {
        private var animType: EMDialogAnimType = EMDialogAnimType.Glide
        private var borderRadius: Int? = null
        private var backgroundIsBlurable = false
        private var veilIsBlurable = false
        private var leftBtnBgColor: Int? = null // Default: colorSecondary
        private var leftBtnTxtColor: Int? = null // Default: colorWhite
        private var rightBtnBgColor: Int? = null // Default: colorPrimary
        private var rightBtnTxtColor: Int? = null // Default: colorWhite
        private var titleBgColor: Int? = null // Default: colorPrimary
        private var titleTextColor: Int? = null // Default: colorWhite
        private var showBtnBorders: Boolean = false
        private var backgroundColor: Int? = null // Default: colorWhite
        private var btnBorderColor: Int? = null // Default: colorLightGray
        private var shadowBaseColor: Int? = null // Default: black_alpha
        private var titleTextFontSize: Int? = null // Default: 22
        private var messageTextFontSize: Int? = null // Default: 14
        private var messageTextColor: Int? = null // Default: colorWhite

        fun setBackgroundIsBlurable(backgroundIsBlurable: Boolean): EMDialogStyleBuilder {
            this.backgroundIsBlurable = backgroundIsBlurable
            return this
        }
        fun setVeilIsBlurable(veilIsBlurable: Boolean): EMDialogStyleBuilder {
            this.veilIsBlurable = veilIsBlurable
            return this
        }
        fun setAnimType(animType: EMDialogAnimType): EMDialogStyleBuilder {
            this.animType = animType
            return this
        }
        fun setBorderRadius(borderRadius: Int?): EMDialogStyleBuilder {
            this.borderRadius = borderRadius
            return this
        }
        fun setLeftBtnBgColor(leftBtnBgColor: Int?): EMDialogStyleBuilder {
            this.leftBtnBgColor = leftBtnBgColor
            return this
        }
        fun setLeftBtnTxtColor(leftBtnTxtColor: Int?): EMDialogStyleBuilder {
            this.leftBtnTxtColor = leftBtnTxtColor
            return this
        }

        fun setLeftButtonColors(leftBtnBgColor: Int?, leftBtnTxtColor: Int?): EMDialogStyleBuilder {
            this.leftBtnBgColor = leftBtnBgColor
            this.leftBtnTxtColor = leftBtnTxtColor
            return this
        }

        fun setRightBtnBgColor(rightBtnBgColor: Int?): EMDialogStyleBuilder {
            this.rightBtnBgColor = rightBtnBgColor
            return this
        }

        fun setRightBtnTxtColor(rightBtnTxtColor: Int?): EMDialogStyleBuilder {
            this.rightBtnTxtColor = rightBtnTxtColor
            return this
        }

        fun setRightButtonColors(rightBtnBgColor: Int?, rightBtnTxtColor: Int?): EMDialogStyleBuilder {
            this.rightBtnBgColor = rightBtnBgColor
            this.rightBtnTxtColor = rightBtnTxtColor
            return this
        }
        fun setTitleTextColor(titleTextColor: Int?): EMDialogStyleBuilder {
            this.titleTextColor = titleTextColor
            return this
        }

        fun setTitleBgColor(titleBgColor: Int?): EMDialogStyleBuilder {
            this.titleBgColor = titleBgColor
            return this
        }
        fun setTitleColors(titleBgColor: Int?, titleTextColor: Int?): EMDialogStyleBuilder {
            this.titleBgColor = titleBgColor
            this.titleTextColor = titleTextColor
            return this
        }

        fun setShowBtnBorders(showBtnBorders: Boolean): EMDialogStyleBuilder {
            this.showBtnBorders = showBtnBorders
            return this
        }

        fun setBackgroundColor(backgroundColor: Int): EMDialogStyleBuilder {
            this.backgroundColor = backgroundColor
            return this
        }

        fun setBtnBorderColor(btnBorderColor: Int): EMDialogStyleBuilder {
            this.btnBorderColor = btnBorderColor
            return this
        }

        fun setShadowBaseColor(shadowBaseColor: Int): EMDialogStyleBuilder {
            this.shadowBaseColor = shadowBaseColor
            return this
        }

        fun setMessageTextColor(messageTextColor: Int): EMDialogStyleBuilder {
            this.messageTextColor = messageTextColor
            return this
        }

        fun setTitleTextFontSize(titleTextFontSize: Int): EMDialogStyleBuilder {
            this.titleTextFontSize = titleTextFontSize
            return this
        }
        fun setMessageTextFontSize(messageTextFontSize: Int): EMDialogStyleBuilder {
            this.messageTextFontSize = messageTextFontSize
            return this
        }

        /**
         * Writes every shared style field, so any option left unset here goes back to its default
         * instead of keeping an earlier value. Dialogs that already exist keep the colors they
         * read in their init.
         */
        fun build() {
            modalAnimType = this.animType
            EMDialog.borderRadius = this.borderRadius ?: 15
            EMDialog.leftBtnBgColor = this.leftBtnBgColor ?: R.color.button_secondary_color
            EMDialog.leftBtnTxtColor = this.leftBtnTxtColor ?: R.color.white
            EMDialog.rightBtnBgColor = this.rightBtnBgColor ?: R.color.button_primary_color
            EMDialog.rightBtnTxtColor = this.rightBtnTxtColor ?: R.color.white
            EMDialog.titleTextColor = this.titleTextColor ?: R.color.white
            EMDialog.titleTextFontSize = this.titleTextFontSize ?: 22
            EMDialog.titleBgColor = this.titleBgColor ?: R.color.button_primary_color
            EMDialog.messageTextColor = this.messageTextColor ?: R.color.white
            EMDialog.messageTextFontSize = this.messageTextFontSize ?: 14
            EMDialog.backgroundColor = this.backgroundColor ?: R.color.white
            EMDialog.btnBorderColor = this.btnBorderColor ?: R.color.colorLightGray
            EMDialog.shadowBaseColor = this.shadowBaseColor ?: R.color.black_alpha
            EMDialog.showBtnBorders = this.showBtnBorders
            EMDialog.backgroundIsBlurable = this.backgroundIsBlurable
            EMDialog.veilIsBlurable = this.veilIsBlurable
        }
    }

    /**
     * Per-dialog options. init reads each one exactly once, so changing a field after build() has
     * no effect on that dialog.
     */
    class EMDialogBuilder {
        var context: Context? = null
        var title: String? = null
        var titleColor: Int? = null
        var okBtnText: String? = null
        var cancelBtnText: String? = null
        var okCallback: ((Any?) -> Any?)? = null
        var cancelCallback: ((Any?) -> Any?)? = null
        var msg: String? = null
        var modalType: ModalType? = null
        var presetDate: presetDate? = null
        var singleSelectOptions: SingleSelectOptions? = null
        var multiSelectOptions: MultiSelectOptions? = null
        /**
         * 0 is the default and means no custom layout. init also treats -1 the same way.
         */
        var customLayoutResId: Int = 0
        var dialogLifecycleObserver: EMDialogLifecycleObserver? = null
        /**
         * This has no fluent setter, so it is assigned directly. It is only read for
         * TabbedDateTimePicker.
         */
        var sleepTimePickerListener: SleepTimePickerListener? = null

        constructor(context: Context) {
            this.context = context
        }
        /**
         * Either constructor sets context, which is what allows init to apply !! to it.
         */
        constructor(context: Context, modalType: ModalType) {
            this.context = context
            this.modalType = modalType
        }

        fun setModalType(modalType: ModalType): EMDialogBuilder {
            this.modalType = modalType
            return this
        }

        fun setTitle(title: String): EMDialogBuilder {
            this.title = title
            return this
        }
        fun setTitleColor(titleColor: Int?): EMDialogBuilder {
            this.titleColor = titleColor
            return this
        }

        fun setSingleSelectOptions(singleSelectOptions: SingleSelectOptions): EMDialogBuilder {
            this.singleSelectOptions = singleSelectOptions
            return this
        }

        fun setMultiSelectOptions(multiSelectOptions: MultiSelectOptions): EMDialogBuilder {
            this.multiSelectOptions = multiSelectOptions
            return this
        }

        fun setMsg(msg: String): EMDialogBuilder {
            this.msg = msg
            return this
        }
        fun setOkBtnText(okBtnText: String): EMDialogBuilder {
            this.okBtnText = okBtnText
            return this
        }
        fun setCancelBtnText(cancelBtnText: String): EMDialogBuilder {
            this.cancelBtnText = cancelBtnText
            return this
        }

        fun setOkCallback(okCallback: ((Any?) -> Any?)?): EMDialogBuilder {
            this.okCallback = okCallback
            return this
        }
        fun setCancelCallback(cancelCallback: ((Any?) -> Any?)?): EMDialogBuilder {
            this.cancelCallback = cancelCallback
            return this
        }
        fun setupOkButton(okBtnText: String, okCallback: ((Any?) -> Any?)?): EMDialogBuilder {
            this.okBtnText = okBtnText
            this.okCallback = okCallback
            return this
        }
        fun setupCancelBtn(cancelBtnText: String, cancelCallback: ((Any?) -> Any?)?): EMDialogBuilder {
            this.cancelBtnText = cancelBtnText
            this.cancelCallback = cancelCallback
            return this
        }
        fun setCustomLayout(customLayoutResId: Int): EMDialogBuilder {
            this.customLayoutResId = customLayoutResId
            return this
        }

        fun setDialogLifecycleObserver(dialogLifecycleObserver: EMDialogLifecycleObserver): EMDialogBuilder {
            this.dialogLifecycleObserver = dialogLifecycleObserver
            return this
        }

        fun setPresetDate(presetDate: presetDate): EMDialogBuilder {
            this.presetDate = presetDate
            return this
        }

        /**
         * Constructing EMDialog runs its whole init at once: views are inflated, listeners are
         * wired and onDialogBuilt fires before this returns.
         */
        fun build(): EMDialog {
            return EMDialog(this)
        }

        /**
         * OK is the right-hand button. This writes the shared companion colors, so the change
         * applies to this dialog and to every dialog built after it until some other style call
         * overwrites it.
         */
        fun setOkBtnColors(bgColor: Int, txtColor: Int): EMDialogBuilder {
            rightBtnBgColor = bgColor
            rightBtnTxtColor = txtColor
            return this
        }

        /**
         * Cancel is the left-hand button. Like setOkBtnColors, this writes the shared companion
         * fields rather than per-dialog state.
         */
        fun setCancelBtnColors(bgColor: Int, txtColor: Int): EMDialogBuilder {
            leftBtnBgColor = bgColor
            leftBtnTxtColor = txtColor
            return this
        }

    }

    /**
     * Style state shared by all EMDialog instances. The color fields hold color resource ids that
     * init resolves through EMColorUtils.getSafeColor.
     */
    companion object {
        var modalAnimType = EMDialogAnimType.Glide
        var borderRadius: Int = 15
        /**
         * The blur flags can only be set through EMDialogStyleBuilder.build().
         * backgroundIsBlurable is read when showWithBlur's show listener fires.
         */
        private var backgroundIsBlurable = false
        private var veilIsBlurable = false
        var leftBtnBgColor: Int = R.color.button_secondary_color // Default: colorSecondary
        var leftBtnTxtColor: Int = R.color.white // Default: colorWhite
        var rightBtnBgColor: Int = R.color.button_primary_color // Default: colorPrimary
        var rightBtnTxtColor: Int = R.color.white // Default: colorWhite
        var titleTextColor: Int = R.color.white // Default: colorWhite
        var titleBgColor: Int = R.color.button_primary_color // Default: colorPrimary
        private var showBtnBorders: Boolean = false
        var messageTextColor: Int = R.color.white // Default: colorWhite
        var backgroundColor: Int = R.color.white // Default: colorWhite
        var titleTextFontSize: Int = 22
        var messageTextFontSize: Int = 14
        var btnBorderColor: Int = R.color.colorLightGray // Default: colorLightGray
        var shadowBaseColor: Int = R.color.black_alpha // Default: black_alpha

        /**
         * setupStyle: Used to override static colors.
         */
        fun setupStyle(leftBtnColor: Int, rightBtnColor: Int, titleTextColor: Int, titleBgColor: Int) {
            // Passes -1 for the border radius, which the full overload maps to 15.
            setupStyle(EMDialogAnimType.Glide, -1, leftBtnColor, rightBtnColor, titleTextColor, titleBgColor)
        }

        fun setupStyle(animType: EMDialogAnimType, borderRadius: Int, leftBtnBgColor: Int, rightBtnBgColor: Int, titleTextColor: Int, titleBgColor: Int) {
            // Button text colors default to white here, and button borders are turned off.
            setupStyle(animType, borderRadius, leftBtnBgColor, R.color.white, rightBtnBgColor, R.color.white, titleTextColor, titleBgColor, false)
        }

        /**
         * -1 is the sentinel for "default" in each numeric argument; for example borderRadius -1
         * becomes 15. Background, message color and font sizes are not touched by this method.
         */
        fun setupStyle(
                animType: EMDialogAnimType,
                borderRadius: Int,
                leftBtnBgColor: Int,
                leftBtnTxtColor: Int,
                rightBtnBgColor: Int,
                rightBtnTxtColor: Int,
                titleTextColor: Int,
                titleBgColor: Int,
                showBtnBorders: Boolean
        ) {
            modalAnimType = animType
            EMDialog.borderRadius = if(borderRadius == -1) 15 else borderRadius
            EMDialog.leftBtnBgColor = if(leftBtnBgColor == -1) R.color.button_secondary_color else leftBtnBgColor
            EMDialog.leftBtnTxtColor = if(leftBtnTxtColor == -1) R.color.white else leftBtnTxtColor
            EMDialog.rightBtnBgColor = if(rightBtnBgColor == -1) R.color.button_primary_color else rightBtnBgColor
            EMDialog.rightBtnTxtColor = if(rightBtnTxtColor == -1) R.color.white else rightBtnTxtColor
            EMDialog.titleTextColor = if(titleTextColor == -1) R.color.white else titleTextColor
            EMDialog.titleBgColor = if(titleBgColor == -1) R.color.button_primary_color else titleBgColor
            EMDialog.showBtnBorders = showBtnBorders
        }

        /**
         * Returns the display width in pixels. init uses it to size the dialog window.
         */
        fun getScreenWidth(activity: Activity): Int {
            val size = Point()
            val display: Display = activity.windowManager.defaultDisplay
            display.getSize(size)
            return size.x
        }

        // Convenience method
        fun showAlert(context: Context, title: String, msg: String): AlertDialog {
            return AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok) { arg0, arg1 -> }
                .setIcon(android.R.drawable.ic_dialog_alert).show()
        }
    }

    /**
     * Assigned for the message-like types and for CustomView when the inflated layout contains a
     * view with id msgTextView. It stays null otherwise.
     */
    private var msgTextView: TextView? = null  // Msg & Custom Views
    /**
     * Set only for MultiSelect. The OK button hands this ListView to okCallback so the caller can
     * read its checked items.
     */
    private var multiSelectListView: ListView? = null
    /**
     * Both values are in dp and are converted to pixels where they are used.
     */
    val STATUS_BAR_HEIGHT = 24
    val ELEVATION_HEIGHT = 8
    /**
     * Overwritten in init from the shared animation type before the Dialog is created.
     */
    var dialogThemeResId: Int = R.style.GlideDialogTheme
    val dialog: Dialog
    private val topBlurView: LinearLayout
    private val modalView: LinearLayout
    private val containerView: LinearLayout
    private val btnContainer: LinearLayout
    private val btnBorderTop: View
    private val btnBorderSeparator: View
    private val titleTextView: TextView
    private val okBtn: TextView
    private val cancelBtn: TextView
    var adapter: ArrayAdapter<*>? = null

    /**
     * The order of steps matters: the theme must be picked before the Dialog exists,
     * setContentView must come before any findViewById, and the type-specific layouts are inflated
     * into containerView before the window size and outline are applied.
     */
    init {
        val context = builder.context
        val title = builder.title
        val titleColor = builder.titleColor
        val msg = builder.msg
        val okBtnText = builder.okBtnText
        val cancelBtnText = builder.cancelBtnText
        val okCallback = builder.okCallback
        val cancelCallback = builder.cancelCallback
        val modalType = builder.modalType
        val presetDate = builder.presetDate
        val singleSelectOptions = builder.singleSelectOptions
        val multiSelectOptions = builder.multiSelectOptions
        // Missing select options become empty lists and a single-select default position of -1, so
        // the later steps never see null.
        val selectOptions = multiSelectOptions?.selectOptions ?: ArrayList()
        val initialSelectedPosition = singleSelectOptions?.initialSelectedPosition ?: -1
        val initialSelectedPositions = multiSelectOptions?.initialSelectedPositions ?: ArrayList()
        val customLayoutResId = builder.customLayoutResId
        val sleepTimePickerListener = builder.sleepTimePickerListener
        val dialogLifecycleObserver = builder.dialogLifecycleObserver

        handleOverlappedDialogs()

        // Animation type for Dialog
        when (modalAnimType) {
            // Maps the shared animation type to a dialog theme. Each theme supplies that
            // animation, which is why the choice has to be made before the Dialog constructor.
            EMDialogAnimType.Glide -> {
                dialogThemeResId = R.style.GlideDialogTheme
            }
            EMDialogAnimType.Grow -> {
                dialogThemeResId = R.style.GrowDialogTheme
            }
            EMDialogAnimType.GlideAndGrow ->
                dialogThemeResId = R.style.GlideAndGrowDialogTheme
            EMDialogAnimType.Bounce -> {
                dialogThemeResId = R.style.BounceDialogTheme
            }
            EMDialogAnimType.Fade -> {
                dialogThemeResId = R.style.FadeDialogTheme
            }
            EMDialogAnimType.None -> {
                dialogThemeResId = R.style.NoAnimDialogTheme
            }
        }

        dialog = Dialog(context!!, dialogThemeResId)
        // Remove Android system added UI
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Touches outside the window do not close the dialog, so the buttons are the intended way
        // to close it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.modal_view)
        // Remove default window (white background)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With both the window and decor backgrounds transparent, only the rounded topBlurView is
        // visible as the dialog body.
        dialog.window?.decorView?.setBackgroundResource(android.R.color.transparent)

        topBlurView = dialog.findViewById(R.id.topBlurView)
        topBlurView.setBackgroundColor(EMColorUtils.getSafeColor(context, backgroundColor))
        modalView = dialog.findViewById(R.id.modalView)
        containerView = dialog.findViewById(R.id.containerView)
        btnContainer = dialog.findViewById(R.id.btnContainer)
        btnBorderTop = dialog.findViewById(R.id.btnBorderTop)
        btnBorderSeparator = dialog.findViewById(R.id.btnBorderSeparator)

        // Title
        titleTextView = dialog.findViewById(R.id.titleTextView)
        titleTextView.text = title
        // Without a title, the title view gets a fixed 30dp height so the top of the modal keeps
        // some spacing.
        if (title == null || title == "") {
            titleTextView.height = EMDrawingUtils.dpToPx(context, 30)
        }
        if (titleColor != null) {
            titleTextView.setTextColor(titleColor)
        }

        titleTextView.setTextColor(EMColorUtils.getSafeColor(context, titleTextColor))
        // The title font size comes from the shared style, 22 by default, and is interpreted as sp
        // by TextView.setTextSize.
        titleTextView.setTextSize(titleTextFontSize.toFloat())

        // Both border views follow the same shared flag. The separator may still be hidden again
        // below for types that have only one button.
        btnBorderTop.setVisible(showBtnBorders)
        btnBorderSeparator.setVisible(showBtnBorders)
        btnBorderSeparator.setBackgroundColor(EMColorUtils.getSafeColor(context, btnBorderColor))

        // OK Button
        okBtn = dialog.findViewById(R.id.okBtn)
        okBtn.text = okBtnText

        // Builds a normal/pressed/disabled color list, so the OK label dims when the button is
        // pressed or disabled.
        okBtn.setTextColor(getButtonTextColor(context, rightBtnTxtColor))

        // On OK, the value passed to okCallback depends on the modal type, then the dialog is
        // closed. okCallback's own return value is ignored.
        okBtn.setOnClickListener {
            var retVal: Any? = null
            if (okCallback != null) {
                when (modalType) {
                    ModalType.DatePicker -> {
                        retVal = dialog.findViewById<View>(R.id.datePicker)
                    }
                    ModalType.HourPicker,
                    ModalType.MinutePicker,
                    ModalType.HourMinutePicker -> {
                        retVal = dialog.findViewById<View>(R.id.hourMinutePicker)
                    }
                    ModalType.TimePicker -> {
                        retVal = dialog.findViewById<View>(R.id.timePicker)
                    }
                    ModalType.TabbedDateTimePicker  -> {
                        // For the tabbed picker the caller receives the model object rather than
                        // the view, so it can be null if no model was preset.
                        retVal = dialog.findViewById<TabbedDateTimePicker>(R.id.tabbedDateTimePicker).dateTimeModel
                    }
                    ModalType.SingleSelect -> {
                        // ListView returns -1 (INVALID_POSITION) when no row is checked, for
                        // example when no initial position was given and the user tapped nothing.
                        retVal = dialog.findViewById<ListView>(R.id.listView).checkedItemPosition
                    }
                    ModalType.MultiSelect -> {
                        retVal = multiSelectListView
                    }
                    ModalType.CustomView -> {
                        // CustomView callers get the Dialog itself so they can find their own
                        // views by id.
                        retVal = dialog
                    }
                    else -> {
                        // Msg type does not require checked item
                    }
                }

                okCallback.invoke(retVal)
            }

            // The dialog closes even when okCallback is null. tearDown then clears both click
            // listeners so a second tap cannot run a callback again.
            dismiss()
            tearDown()
        }

        // Cancel Button
        cancelBtn = dialog.findViewById(R.id.cancelBtn)
        cancelBtn.text = cancelBtnText
        cancelBtn.setTextColor(getButtonTextColor(context, leftBtnTxtColor))

        // The cancel callback always receives the Dialog, whatever the modal type.
        cancelBtn.setOnClickListener {
            if (cancelCallback != null) {
                cancelCallback.invoke(dialog)
            }
            dismiss()
            tearDown()
        }

        // Inflate and set up views per ModalType (modalType param)
        when (modalType) {

            ModalType.DatePicker -> {
                LayoutInflater.from(context).inflate(R.layout.modal_date_picker, this.containerView)
                val datePicker = dialog.findViewById<DatePicker>(R.id.datePicker)

                val calendarObj = Calendar.getInstance()
                if (presetDate != null) {
                    // A presetDate that is not a Date makes this cast throw ClassCastException.
                    val selectedDate = presetDate as Date
                    calendarObj.time = selectedDate
                }
                // DatePicker expects the same 0-based month that Calendar.MONTH returns, so March
                // passes 2. No date-changed listener is attached.
                datePicker.init(calendarObj.get(Calendar.YEAR), calendarObj.get(Calendar.MONTH), calendarObj.get(Calendar.DAY_OF_MONTH), null)
            }

            ModalType.HourPicker -> {
                LayoutInflater.from(context).inflate(R.layout.modal_hour_minute_picker, containerView)
                if (msg != "") {
                    dialog.findViewById<TextView>(R.id.msgTextView).text = msg
                    dialog.findViewById<View>(R.id.msgTextView).setVisible(true)
                }

                val hourPicker = dialog.findViewById<HourMinutePicker>(R.id.hourMinutePicker)
                hourPicker.setMinutePickerVisible(false)
                // With no preset value the hour starts at 0. A preset that is not an HourMinute
                // throws ClassCastException.
                hourPicker.updateHour(if (presetDate != null) (presetDate as HourMinute).hour else 0)

            }

            ModalType.MinutePicker -> {
                LayoutInflater.from(context).inflate(R.layout.modal_hour_minute_picker, containerView)

                if (msg != "") {
                    dialog.findViewById<TextView>(R.id.msgTextView).text = msg
                    dialog.findViewById<View>(R.id.msgTextView).setVisible(true)
                }

                val minutePicker = dialog.findViewById<HourMinutePicker>(R.id.hourMinutePicker)
                // Only the minute column stays visible. It starts at 0 unless a HourMinute preset
                // is given.
                minutePicker.setHourPickerVisible(false)
                minutePicker.updateMinute(if (presetDate != null) (presetDate as HourMinute).minute else 0)
            }

            ModalType.HourMinutePicker -> {
                LayoutInflater.from(context).inflate(R.layout.modal_hour_minute_picker, containerView)

                if (msg != "") {
                    dialog.findViewById<TextView>(R.id.msgTextView).text = msg
                    dialog.findViewById<View>(R.id.msgTextView).setVisible(true)
                }
                // A null preset passes this cast and leaves the picker at its defaults. If options
                // are given, step and maxHour must both be set, because the !! calls throw on
                // null.
                val obj = presetDate as HourMinuteModalOptions?
                if (obj != null) {
                    val picker: HourMinutePicker = dialog.findViewById(R.id.hourMinutePicker)
                    picker.setMinuteStep(obj.step!!)
                    picker.setMaxHour(obj.maxHour!!)
                    picker.updateHour(obj.presetTimes.hour)
                    picker.updateMinute(obj.presetTimes.minute)
                }
            }

            ModalType.TimePicker -> {
                LayoutInflater.from(context).inflate(R.layout.modal_time_picker, containerView)
                val timePicker = dialog.findViewById<TimePicker>(R.id.timePicker)
                val calendarObj = Calendar.getInstance()
                if (presetDate != null) {
                    calendarObj.time = presetDate as Date
                }
                // HOUR_OF_DAY is on the 24-hour clock, so a preset of 3:15 PM sets hour 15 and
                // minute 15. Without a preset the current time is used.
                timePicker.currentHour = calendarObj.get(Calendar.HOUR_OF_DAY)
                timePicker.currentMinute = calendarObj.get(Calendar.MINUTE)
            }

            ModalType.TabbedDateTimePicker -> {
                LayoutInflater.from(context).inflate(R.layout.modal_tabbed_dt_picker, containerView)
                // This type replaces the container background with the modal_header drawable.
                containerView.background = context.resources.getDrawable(R.drawable.modal_header)
                var retVal: TabbedDateTimeModel? = null
                // Unlike the other picker types, this one uses an is check, so a preset of another
                // type is simply ignored and the picker gets a null model.
                if (presetDate is TabbedDateTimeModel) {
                    retVal = presetDate
                }
               (dialog.findViewById<TabbedDateTimePicker>(R.id.tabbedDateTimePicker)).run {
                   if(sleepTimePickerListener != null){
                       setSleepTimePickerListener(sleepTimePickerListener)
                   }
                   dateTimeModel = retVal
                   // The tab labels are fixed to sleep and wake here, whatever title the builder
                   // has.
                   setStartLabel("Sleep Time")
                   setEndLabel("Wake Time")
               }

            }

            ModalType.SingleSelect -> {
                val singleSelectView =
                        LayoutInflater.from(context).inflate(R.layout.modal_single_select, containerView)

                // SingleSelect requires singleSelectOptions; when they are missing, !! throws
                // NullPointerException.
                initializeSingleSelect(context, singleSelectView, singleSelectOptions!!, initialSelectedPosition)
            }

            ModalType.MultiSelect -> {
                val multiSelectView =
                    LayoutInflater.from(context).inflate(R.layout.modal_multiselect_view, containerView)
                // The returned ListView is kept so the OK handler can pass it to okCallback.
                multiSelectListView = initializeMultiSelect(context, multiSelectView, selectOptions, initialSelectedPositions)
            }

            ModalType.CustomView -> {
                // Empty button texts hide buttons. Both empty leaves no buttons at all; an empty
                // cancel text alone leaves only OK, and the separator is hidden with it.
                if (cancelBtnText == "" && okBtnText == "") {
                    cancelBtn.visibility = View.GONE
                    okBtn.visibility = View.GONE
                    btnBorderSeparator.setVisible(false)
                } else if (cancelBtnText == "") {
                    cancelBtn.visibility = View.GONE
                    btnBorderSeparator.setVisible(false)
                }

                // The builder's default layout id is 0, so both 0 and -1 mean no custom layout.
                if (customLayoutResId != -1 && customLayoutResId != 0) {
                    LayoutInflater.from(context).inflate(customLayoutResId, containerView)
                }
                // The lookup searches the whole dialog, so it finds a msgTextView from the custom
                // layout. If none exists, the message is not shown.
                msgTextView = dialog.findViewById(R.id.msgTextView)
                if (msgTextView != null) {
                    msgTextView!!.setTextColor(EMColorUtils.getSafeColor(context, messageTextColor))
                    msgTextView?.setTextSize(messageTextFontSize.toFloat())
                    msgTextView?.setText(msg)
                }
            }

            ModalType.Error -> {
                // Error shows only the OK button, and its message gets the shared message color
                // and size.
                cancelBtn.visibility = View.GONE
                btnBorderSeparator.setVisible(false)

                LayoutInflater.from(context).inflate(R.layout.modal_error, containerView)
                msgTextView = dialog.findViewById(R.id.msgTextView)
                if (msgTextView != null) {
                    msgTextView!!.setTextColor(EMColorUtils.getSafeColor(context, messageTextColor))
                }
                msgTextView?.setTextSize(messageTextFontSize.toFloat())
                msgTextView?.setText(msg)
            }
            ModalType.Message -> {
                LayoutInflater.from(context).inflate(R.layout.modal_message, containerView)
                msgTextView = dialog.findViewById(R.id.msgTextView)
                if (msgTextView != null) {
                    msgTextView!!.setTextColor(EMColorUtils.getSafeColor(context, messageTextColor))
                }
                msgTextView?.setTextSize(messageTextFontSize.toFloat())
                msgTextView?.setText(msg)
            }
            ModalType.Warning -> {
                // Warning hides cancel and reuses the same modal_error layout as Error.
                cancelBtn.visibility = View.GONE
                btnBorderSeparator.setVisible(false)
                LayoutInflater.from(context).inflate(R.layout.modal_error, containerView)

                msgTextView = dialog.findViewById(R.id.msgTextView)

                if (msgTextView != null) {
                    msgTextView!!.setTextColor(EMColorUtils.getSafeColor(context, messageTextColor))
                }
                msgTextView?.setTextSize(messageTextFontSize.toFloat())
                msgTextView?.setText(msg)
            }

            ModalType.DateTimePicker -> {
                // DateTimePicker inflates the date picker layout without initializing it. Because
                // the OK handler has no case for this type, okCallback receives null.
                cancelBtn.visibility = View.GONE
                btnBorderSeparator.setVisible(false)
                LayoutInflater.from(context).inflate(R.layout.modal_date_picker, containerView)

            }
            // Call and a missing type add no content, leaving just the title and buttons.
            ModalType.Call, null -> {
                // No view for this type
            }
        }

        // The context must be an Activity or this cast throws. The window takes 85% of the screen
        // width, so a 1080 px wide screen gives 918 px.
        val screenWidth = getScreenWidth(context as Activity)
        dialog.window?.setLayout((screenWidth * .85).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)

        setupModalContainerStyles(context)

        // The posted runnable runs later on the UI thread, after this init has returned, so
        // onDialogBuilt always fires before onDialogLayoutIsReady.
        dialog.window?.decorView?.post {
            dialogLifecycleObserver?.onDialogLayoutIsReady(this, dialog)
        }

        dialogLifecycleObserver?.onDialogBuilt(this, dialog)
    }

    /**
     * The pressed color is the normal color at 60% alpha. The disabled color comes from the app
     * style config when it exists and falls back to button_disabled_gray otherwise.
     */
    private fun getButtonTextColor(context: Context, textColorInt: Int): ColorStateList {
        val buttonDisabledGray = ContextCompat.getColor(context, R.color.button_disabled_gray)
        val textColor = EMColorUtils.getSafeColor(context, textColorInt)
        val textColorPressed = EMColorUtils.changeAlpha(textColor, 0.6f)
        val textColorDisabled = EMAppConfigManager.styleConfig?.listRowTextColorDisabled ?: buttonDisabledGray

        return EMDrawingUtils.makeColorStateListSelector(
            context,
            textColorDisabled,
            textColor,
            textColorPressed
        )
    }

    /**
     * Installs a view-sized bitmap as the view's background and returns a Canvas that draws into
     * that bitmap, so anything drawn later appears on the view. Bitmap.createBitmap throws if the
     * view has zero width or height, so the view must already be laid out.
     */
    private fun createCanvas(backgroundView: View): Canvas {
        val bgBitmap = Bitmap.createBitmap(backgroundView.width, backgroundView.height, Bitmap.Config.ARGB_8888)
        backgroundView.background = BitmapDrawable(bgBitmap)

        return Canvas(bgBitmap)
    }

    /**
     * Renders the view's current drawing into a bitmap of its own size by drawing it onto a Canvas
     * backed by that bitmap.
     */
    private fun loadBitmapFromView(context: Context, v: View, topBlurView: LinearLayout): Bitmap {
        val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)

        val c = Canvas(b)
        v.layout(v.left, v.top, v.right, v.bottom)
        v.draw(c)
        return b
    }

    /**
     * Runs RenderScript's intrinsic Gaussian blur into a new bitmap with the same size and config.
     * U8_4 matches ARGB_8888 pixels. A RenderScript context is created and destroyed on every
     * call.
     */
    private fun blurRenderScript(context: Context, bitmap: Bitmap, blurRadius: Float): Bitmap {
        var smallBitmap = bitmap
        val outputBitmap = Bitmap.createBitmap(smallBitmap.width, smallBitmap.height, smallBitmap.config)
        val renderScript = RenderScript.create(context)
        val blurInput = Allocation.createFromBitmap(renderScript, smallBitmap,
                MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_GRAPHICS_TEXTURE)
        val blurOutput = Allocation.createFromBitmap(renderScript, outputBitmap)

        val blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        blur.setInput(blurInput)
        blur.setRadius(blurRadius) // radius must be 0 < r <= 25
        blur.forEach(blurOutput)

        // The blur writes into the output Allocation, so its pixels have to be copied back into
        // outputBitmap before the bitmap is returned.
        blurOutput.copyTo(outputBitmap)
        renderScript.destroy()

        return outputBitmap

    }

    /**
     * Captures the activity's coordinatorLayout, cuts out the region behind topBlurView, blurs it
     * and paints it as that view's background. The !! throws if the activity has no view with that
     * id.
     */
    private fun setupBlurView(activity: Activity, topBlurView: LinearLayout) {
        val c = createCanvas(topBlurView)
        val containerLayout = activity.window?.decorView?.findViewById<CoordinatorLayout>(R.id.coordinatorLayout)!!

        var bitmap = loadBitmapFromView(activity, containerLayout, topBlurView)
        bitmap = cropBitmapToSize(activity, bitmap, topBlurView)
        // A single pass is capped at radius 25, so three passes at 20 are used to spread the blur
        // further.
        bitmap = blurRenderScript(activity, bitmap, 20f)
        bitmap = blurRenderScript(activity, bitmap, 20f)
        bitmap = blurRenderScript(activity, bitmap, 20f)

        // A null source rect draws the whole bitmap, scaled into the view's bounds.
        c.drawBitmap(bitmap, null, Rect(0, 0, topBlurView.width, topBlurView.height), null)
    }

    private fun cropBitmapToSize(context: Activity, appBitmap: Bitmap, topBlurView: LinearLayout): Bitmap {
        val c = Canvas(appBitmap)
        val topBlurLoc = IntArray(2)
        topBlurView.getLocationOnScreen(topBlurLoc)
        // This is negative so it moves the crop upward. If the 24dp converts to 72 px, a view at
        // screen y 300 is cropped from y 228.
        val statusBarHeight = -EMDrawingUtils.dpToPx(context, STATUS_BAR_HEIGHT)

        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.color = EMColorUtils.getSafeColor(context, backgroundColor)

        val windowBgRect = Rect(0, 0, appBitmap.width, appBitmap.height)
        c.drawRect(windowBgRect, paint)

        // Bitmap.createBitmap throws IllegalArgumentException if the requested rectangle falls
        // outside appBitmap, for example when the shifted y is negative.
        return Bitmap.createBitmap(appBitmap, topBlurLoc[0], topBlurLoc[1] + statusBarHeight, topBlurView.width, topBlurView.height)

    }

    /**
     * Gives topBlurView 20dp margins on every side, 8dp of elevation and a rounded outline using
     * the shared borderRadius. clipToOutline makes its children clip to the rounded corners.
     */
    private fun setupModalContainerStyles(context: Context) {
        // topBlurView margins, elevation and rounded outline
        val lp = topBlurView.layoutParams
        val mDPMargins = EMDrawingUtils.dpToPx(context, 20)
        (lp as LinearLayout.LayoutParams).setMargins(mDPMargins, mDPMargins, mDPMargins, mDPMargins)
        topBlurView.layoutParams = lp


        topBlurView.elevation = EMDrawingUtils.dpToPx(context, ELEVATION_HEIGHT).toFloat()
        topBlurView.outlineProvider = EMDrawingUtils.getRoundedOutlineProvider(context, borderRadius.toFloat())
        topBlurView.clipToOutline = true
        }

        /**
         * The observer is told just before and just after Dialog.show(), both on the calling
         * thread.
         */
        fun show() {
            dialog?.let {
                builder.dialogLifecycleObserver?.onDialogWillShow(this, it)
                dialog.show()
                builder.dialogLifecycleObserver?.onDialogDidShow(this, it)
            }
        }

        /**
         * The blur runs from the show listener, once the window exists. It only happens when the
         * shared backgroundIsBlurable flag is set, and this call replaces any show listener set
         * earlier.
         */
        fun showWithBlur(activity: Activity) {
            dialog?.let {
                dialog.setOnShowListener {
                    if (backgroundIsBlurable) setupBlurView(activity, topBlurView)
                }
            }
            show()
        }

        /**
         * Wraps Dialog.dismiss() with the observer's will and did callbacks. Both buttons close
         * the dialog through this method.
         */
        fun dismiss() {
            val dialog = dialog ?: return

            builder.dialogLifecycleObserver?.onDialogWillDismiss(this, dialog)
            dialog.dismiss()
            builder.dialogLifecycleObserver?.onDialogDidDismiss(this, dialog)
        }

        /**
         * Dismisses through dismiss() only when the dialog is present and showing, so the observer
         * still gets its dismiss callbacks.
         */
        private fun handleOverlappedDialogs() {
            if (dialog != null && dialog.isShowing) {
                dismiss()
            }
        }

        /**
         * Uses the caller's adapter when one is given; otherwise it builds an
         * EMItemSelectionArrayAdapter with a transparent background and the configured alert title
         * color.
         */
        private fun initializeSingleSelect(context: Context, singleSelectView: View, ssOptions: SingleSelectOptions, initialSelectedPosition: Int) {
            val listView = singleSelectView.findViewById<ListView>(R.id.listView).also {
                it.choiceMode = AbsListView.CHOICE_MODE_SINGLE
            }

            val adapter = if (ssOptions.arrayAdapter == null) {
                EMItemSelectionArrayAdapter(context, ssOptions.selectOptions).apply {
                    overrideBackgroundColor = Color.TRANSPARENT
                    EMAppConfigManager.styleConfig?.alertTitleColor?.let { overrideTextColor = it }
                }
            } else {
                ssOptions.arrayAdapter
            }
            listView.adapter = adapter
            // The initial position comes from init and defaults to -1 when no single-select
            // options were given.
            listView.setItemChecked(initialSelectedPosition, true)

            if (ssOptions.selectionListener != null) {
                // The listener runs on every row tap while the dialog stays open. Closing it is
                // left to the buttons or to the listener, which receives this EMDialog.
                listView.setOnItemClickListener { _, _, position, _ ->  ssOptions.selectionListener?.invoke(position, this) }
            }
        }

        /**
         * Uses Android's built-in multiple-choice row layout and pre-checks each given position.
         * Repeating a position simply checks the same row again.
         */
        private fun initializeMultiSelect(context: Context, singleSelectView: View, selectOptions: List<String>, initialSelectedPositions: List<Int>): ListView {
            val listView = singleSelectView.findViewById<ListView>(R.id.listView).also {
                it.choiceMode = AbsListView.CHOICE_MODE_MULTIPLE
            }

            val adapter = EMItemSelectionArrayAdapter(context, selectOptions, android.R.layout.simple_list_item_multiple_choice).apply {
                overrideBackgroundColor = Color.TRANSPARENT
                EMAppConfigManager.styleConfig?.alertTitleColor?.let { overrideTextColor = it }
            }

            listView.adapter = adapter
            initialSelectedPositions.forEach {
                listView.setItemChecked(it, true)
            }

            return listView
        }

        /**
         * Detaching both listeners means taps that arrive after dismissal do nothing.
         */
        fun tearDown() {
            cancelBtn.setOnClickListener(null)
            okBtn.setOnClickListener(null)
        }

        /**
         * Targets the dialog's decor view with SHOW_FORCED. If the service is not an
         * InputMethodManager, the as? cast yields null and the call is skipped.
         */
        fun showKeyboard() {
            (this.builder.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(this.dialog.window?.decorView, InputMethodManager.SHOW_FORCED)
        }

        /**
         * Hides the keyboard using the dialog window's token. When the window or decor view is
         * missing the token is null and the call has nothing to hide.
         */
        fun hideKeyboard() {
            (this.builder.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(this.dialog.window?.decorView?.windowToken, 0)
        }
    }
