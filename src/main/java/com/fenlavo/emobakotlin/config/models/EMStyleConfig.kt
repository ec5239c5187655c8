/*
 * Holds the app's resolved style values, one read-only property per visual setting, and pushes
 * part of them into widget-level style state that other code reads. Calling initialize() copies
 * the activity indicator colours into ActivityIndicator's class-level fields and feeds the alert
 * settings through EMDialog.EMDialogStyleBuilder. The optional extraConfig can later overwrite
 * those same indicator fields with parsed colour strings, so whichever runs last wins. The
 * companion object finds the selectable style files in the app's "styles" asset folder, reads and
 * stores the chosen file name through EMPrefs, and asks EMAppConfigManager to switch to a newly
 * chosen file. Positions used by the companion functions index the filtered asset list, so they
 * stay valid only while that list keeps its order.
 */
package com.fenlavo.emobakotlin.config.models

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color

import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.services.prefs.EMPrefs
import com.fenlavo.emobakotlin.widgets.ActivityIndicator
import com.fenlavo.emobakotlin.widgets.controls.FontWeight
import com.fenlavo.emobakotlin.widgets.modals.EMDialog
import com.fenlavo.emobakotlin.widgets.modals.enums.EMDialogAnimType

class EMStyleConfig(
    val activityIndicatorTintColor: Int,
    val activityIndicatorVeilColor: Int,

    val alertAnimationType: String,
    val alertActionHeight: Int,
    val alertBackgroundColor: Int,
    val alertBackgroundEffect: String,
    val alertCornerRadius: Int,
    val alertBackgroundIsBlurable: Boolean,
    val alertVeilIsBlurable: Boolean,
    val alertMessageColor: Int,
    val alertMessageFontSize: Int,
    val alertMessageFontWeight: FontWeight,
    val alertOverlayColor: Int,
    val alertTitleBackgroundColor: Int,
    val alertTitleColor: Int,
    val alertTitleFontSize: Int,
    val alertTitleFontWeight: FontWeight,
    val alertBtnBorderColor: Int,
    val alertShadowBaseColor: Int,
    val alertShowBtnBorders: Boolean,
    val alertLeftButtonBackgroundColor: Int,
    val alertLeftButtonTextColor: Int,
    val alertRightButtonBackgroundColor: Int,
    val alertRightButtonTextColor: Int,

    val buttonAnimatingBackgroundColor: Int,
    val buttonAnimatingTintColor: Int,
    val buttonBackgroundColor: Int,
    val buttonCornerRadius: Int,
    val buttonFontSize: Int,
    val buttonFontWeight: FontWeight,
    val buttonTintColor: Int,
    val cancelButtonAnimatingBackgroundColor: Int,
    val cancelButtonAnimatingTintColor: Int,
    val cancelButtonBackgroundColor: Int,
    val cancelButtonCornerRadius: Int,
    val cancelButtonFontSize: Int,
    val cancelButtonFontWeight: FontWeight,
    val cancelButtonTintColor: Int,

    val checkBoxBorderColor: Int,
    val checkBoxBorderWidth: Int,
    val checkBoxIsInvertedSelection: Boolean,
    val checkBoxUnCheckedDrawable: Int,
    val checkBoxCheckedDrawable: Int,
    val switchOnColor: Int,
    val switchOffColor: Int,


    val controlBackgroundColor: Int,
    val defaultFontSize: Int,
    val defaultFontWeight: FontWeight,
    val defaultMargin: Int,
    val defaultTextColor: Int,
    val defaultTintColor: Int,
    val defaultLinkColor: Int,


    val destructiveButtonAnimatingBackgroundColor: Int,
    val destructiveButtonAnimatingTintColor: Int,
    val destructiveButtonBackgroundColor: Int,
    val destructiveButtonCornerRadius: Int,
    val destructiveButtonFontSize: Int,
    val destructiveButtonFontWeight: FontWeight,
    val destructiveButtonTintColor: Int,
    val listRowBackgroundColor: Int,
    val listRowBackgroundColorDisabled: Int,
    val listRowFontSize: Float,

    val listRowTextTitleColor: Int,
    val listRowTextLabelColor: Int,
    val listRowTextColorDisabled: Int,

    val listSectionBackgroundColor: Int,
    val listSectionFontSize: Float,
    val listSectionFontWeight: FontWeight,
    val listSectionHeight: Int,
    val listSectionTextColor: Int,
    val listSectionPlaceholderTextColor: Int,

    val listSeparatorColor: Int,
    val listSeparatorHeight: Int,
    val listSectionPaddingTB: Int,
    val listSectionPaddingRL: Int,
    val listPadding: Int,
    val listPaddingTB: Int,
    val listPaddingRL: Int,
    val navigationBarColor: Int,
    val navigationFontWeight: FontWeight,
    val navigationTintColor: Int,
    val navigationTitleColor: Int,
    val navigationTitleFontSize: Int,

    val pickerKeyboardColor: Int,
    val pickerKeyboardFontSize: Int,
    val pickerKeyboardFontWeight: FontWeight,
    val pickerKeyboardTextColor: Int,
    val pickerKeyboardTintColor: Int,
    val pickerTintColor: Int,

    val dropdownItemViewBackgroundColor: Int,
    val dropdownItemViewSelectedTextColor: Int,
    val dropdownItemViewTextColor: Int,
    val dropdownItemViewDividerColor: Int,
    val dropdownItemViewPadding : Float,
    val dropdownItemViewPaddingTB : Float,
    val dropdownItemViewPaddingLR : Float,
    val dropdownViewBlur: Boolean,
    val dropdownViewBackgroundColor: Int,
    val dropdownViewTextColor: Int,
    val dropdownViewLabelTextColor: Int,
    val dropdownViewArrowColor: Int,
    val dropdownVeilColor: Int,

    val shadowColor: Int,
    val shadowOffset: List<Int>,
    val shadowOpacity: Double,
    val shadowRadius: Int,
    val tabBarColor: Int,
    val tabBarShadowHeight: Int,
    val tabBarShadowColor: Int,
    val tabBarFontSize: Int,
    val tabBarIconPadding: Int,
    val tabBarIconPaddingTB: Float,
    val tabBarIconPaddingLR: Float,
    val tabBarSelectedColor: Int,
    val tabBarSelectedFontWeight: FontWeight,
    val tabBarTileOffset: List<Int>,
    val tabBarUnselectedColor: Int,
    val tabBarUnselectedFontWeight: FontWeight,
    val radioButtonCheckedRadioColor: Int,
    val radioButtonCheckedTextColor: Int,
    val radioButtonUnCheckedRadioColor: Int,
    val radioButtonUnCheckedTextColor: Int,

    val textFieldAnimatedActiveTitleColor: Int,
    val textFieldAnimatedTitleColor: Int,
    val textFieldAnimatedTitleFontSize: Int,
    val textFieldAnimatedTitleFontWeight: FontWeight,
    val textFieldCornerRadius: Int,
    val textFieldFontSize: Int,
    val textFieldFontWeight: FontWeight,
    val textFieldPlaceholderColor: Int,
    val textFieldTextColor: Int,

    val bottomSheetBackgroundColor: Int,
    val bottomSheetTextColor: Int,
    val bottomSheetSeparatorColor: Int,

    val viewBackgroundColor: Int

) {

    // Extra settings for this platform, applied only through its own initialize(), never by this
    // class's initialize().
    var extraConfig: PlatformAndroidStyleConfig? = null

    // Pushes this instance's values into the shared widget style holders. Because the targets are
    // class-level fields, calling this on a second EMStyleConfig replaces the first one's values
    // for every later widget.
    fun initialize() {
        initDefaultActivityIndicatorStyle()
        initDefaultAlertStyle()
        initDefaultPrimaryButtonStyle()
        initDefaultCancelButtonStyle()
        initDefaultDestructiveButtonStyle()
        initDefaultCheckboxStyle()
        initDefaultListStyle()
        initDefaultNavigationStyle()
    }

    private fun initDefaultActivityIndicatorStyle() {
        // Both fields are accessed through the class name, so they are shared by every
        // ActivityIndicator rather than per view.
        ActivityIndicator.activityIndicatorTintColor = activityIndicatorTintColor
        ActivityIndicator.activityIndicatorVeilColor = activityIndicatorVeilColor
    }

    private fun initDefaultAlertStyle() {
        // Each setting is copied onto a fresh builder and build() runs last, after all setters, so
        // the built dialog style sees every value.
        EMDialog.EMDialogStyleBuilder().also { builder ->
            alertAnimationType?.also {  builder.setAnimType(EMDialogAnimType.fromName(it)) }
            builder.setBorderRadius(alertCornerRadius)
            builder.setBackgroundIsBlurable(alertBackgroundIsBlurable)
            builder.setVeilIsBlurable(alertVeilIsBlurable)
            builder.setLeftButtonColors(alertLeftButtonBackgroundColor, alertLeftButtonTextColor)
            builder.setRightButtonColors(alertRightButtonBackgroundColor, alertRightButtonTextColor)
            builder.setTitleColors(alertTitleBackgroundColor, alertTitleColor)
            builder.setTitleTextFontSize(alertTitleFontSize)
            builder.setBackgroundColor(alertBackgroundColor)
            builder.setMessageTextColor(alertMessageColor)
            builder.setMessageTextFontSize(alertMessageFontSize)
            builder.setBtnBorderColor(alertBtnBorderColor)
            builder.setShadowBaseColor(alertShadowBaseColor)
            builder.setShowBtnBorders(alertShowBtnBorders)

            builder.build()
        }
    }

    private fun initDefaultPrimaryButtonStyle() {

    }

    private fun initDefaultCancelButtonStyle() {

    }

    private fun initDefaultDestructiveButtonStyle() {

    }

    private fun initDefaultCheckboxStyle() {

    }

    // A new ColorStateList is built on each read. It takes its colours from the radio button text
    // colour properties.
    val checkBoxTextColorStateList: ColorStateList
        get() {
            // Android matches the first state set that fits, and the negated attribute matches any
            // view that is not checked, so index 0 is the unchecked entry and index 1 the checked
            // one.
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            )

            // Order must match the states array: unchecked colour first, checked colour second.
            val colors = intArrayOf(radioButtonUnCheckedTextColor, radioButtonCheckedTextColor)

            return ColorStateList(states, colors)
        }

    // Same two-state layout as the text list above, built from the radio button circle colours
    // instead.
    val checkBoxColorStateList: ColorStateList
        get() {
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            )

            val colors = intArrayOf(radioButtonUnCheckedRadioColor, radioButtonCheckedRadioColor)

            return ColorStateList(states, colors)
        }

    private fun initDefaultListStyle() {

    }

    private fun initDefaultNavigationStyle() {

    }

    // Two parallel lists in the same order: styleOptions[i] is the display label of the asset file
    // styleOptionFilenames[i].
    data class  StyleOptions(val styleOptionFilenames: List<String>, val styleOptions: List<String>)
    // selectedPosition is the index of selectedStyle in the filename list, or -1 when that file is
    // not in the list.
    data class  SelectedStyle(val selectedStyle: String, val selectedPosition: Int)

    // Optional Android-only overrides. Every field is nullable, and a null field leaves the
    // matching shared value untouched.
    class PlatformAndroidStyleConfig {
        var activityIndicatorStyle : EMActivityIndicatorStyle? = null

        /**
         * Does nothing while activityIndicatorStyle is null.
         */
        fun initialize() {
            activityIndicatorStyle?.also {
                it.setupActivityIndicatorStyle()
            }
        }

        /**
         * Declared inner, so each instance keeps a reference to its enclosing
         * PlatformAndroidStyleConfig and can only be created through one.
         */
        inner class EMActivityIndicatorStyle {
            var activityIndicatorType: String? = null
            var spinnerColor: String? = null
            var indicatorBackgroundColor: String? = null
            var indicatorBackgroundRadius: Int? = null
            var veilBackgroundColor: String? = null

            fun setupActivityIndicatorStyle() {

                activityIndicatorType?.also {
                    ActivityIndicator.activityIndicatorType = ActivityIndicator.ActivityIndicatorType.fromName(it)
                }

                spinnerColor?.also {
                    // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
                    // IllegalArgumentException for text it cannot parse. This overwrites the tint
                    // set from activityIndicatorTintColor.
                    ActivityIndicator.activityIndicatorTintColor = Color.parseColor(spinnerColor)
                }

                indicatorBackgroundColor?.also {
                    // The indicator background colour is written into the same veil colour field
                    // that initDefaultActivityIndicatorStyle fills.
                    ActivityIndicator.activityIndicatorVeilColor = Color.parseColor(indicatorBackgroundColor)
                }

                indicatorBackgroundRadius?.also {
                    // The property is read again here instead of using the also parameter, so the
                    // non-null assertion relies on the null check just above.
                    ActivityIndicator.indicatorBackgroundRadius = indicatorBackgroundRadius!!
                }

                veilBackgroundColor?.also {
                    ActivityIndicator.veilBackgroundColor = Color.parseColor(veilBackgroundColor)
                }
            }
        }
    }

    companion object {
        /**
         * The file name assumed when no style has been stored in preferences. It is also the value
         * isDefaultStyleSelected compares against.
         */
        const val defaultStyleConfigFileName = "styles.platform-common.default.json"

        /**
         * Compares file names only. If the stored preference is missing, getSelectedStyle falls
         * back to this default, so the result is true.
         */
        fun isDefaultStyleSelected(context : Context) : Boolean {
            val (styleOptionFilenames, _ ) = getStyleOptions(context)
            val (selectedStyleFileName, _) = getSelectedStyle(context, styleOptionFilenames)

            return selectedStyleFileName == defaultStyleConfigFileName
        }

        /**
         * Keeps only asset names under "styles" that contain "platform-common". If the folder
         * listing is null, both returned lists are empty.
         */
        fun getStyleOptions(context: Context): StyleOptions {
            val styleOptionFilenames = context.assets.list("styles")?.filter {
                it.contains("platform-common")
            }

            val styleOptions = styleOptionFilenames?.map {
                // The label is the third dot-separated part of the name. For example,
                // "styles.platform-common.default.json" splits into styles, platform-common,
                // default and json, and index 2 gives "default".
                val theme = it.split(".")[2]

                // A name with no theme part, such as "styles.platform-common.json", puts "json" at
                // index 2 and is labelled "Default". Any other segment is shown with its first
                // letter capitalised, so "default" also becomes "Default".
                if (theme.contains("json")) {
                    "Default"
                } else {
                    theme.capitalize()
                }
            }

            return StyleOptions(styleOptionFilenames ?: mutableListOf(), styleOptions ?: mutableListOf())
        }

        /**
         * Falls back to the default file name when nothing is stored. The position comes from
         * indexOf, so it is -1 whenever the stored name is not among the given filenames.
         */
        fun getSelectedStyle(context: Context, styleOptionFilenames: List<String>): SelectedStyle {
            val selectedStyle = EMPrefs.get(context).selectedStyle ?: defaultStyleConfigFileName
            return SelectedStyle(selectedStyle, styleOptionFilenames.indexOf(selectedStyle))
        }

        /**
         * position must be an index into the same filtered list that getStyleOptions returns. A
         * position outside that list makes the list access throw.
         */
        fun styleSelected(context: Context, position: Int) {
            context.assets.list("styles")?.filter {
                it.contains("platform-common")
            }?.also { styleOptionFilenames ->
                val selectedStyleFileName = styleOptionFilenames[position]
                // The choice is saved before the config switch, so a later getSelectedStyle
                // reports the new file even if the switch itself fails.
                EMPrefs.get(context).selectedStyle = selectedStyleFileName
                EMAppConfigManager.changeStyleConfig(context, selectedStyleFileName)
            }
        }
    }
}
