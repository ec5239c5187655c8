/*
 * Shows an SMS notification number as a horizontal label/value row whose value text contains a
 * tappable link. After the base class binds the title and value, setupCell replaces the value
 * text. If there is no number, it shows a localized add prompt that reports taps to the add
 * listener. Otherwise it shows the number followed by a localized edit word that reports taps to
 * the edit listener. Both links are TouchableSpan objects inside a SpannableString, and they
 * respond only because setupCell puts a LinkTouchMovementMethod on the same view.
 */
package com.solbeno.oenoflow.models.cells

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fenlavo.emobakotlin.utils.EMColorUtils
import com.fenlavo.emobakotlin.widgets.adapters.models.OnRListItemTappedListener
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.LabelHorizontalCM
import com.fenlavo.emobakotlin.widgets.controls.spannables.LinkTouchMovementMethod
import com.fenlavo.emobakotlin.widgets.controls.spannables.TouchableSpan
import com.jaychang.srv.SimpleViewHolder
import com.solbeno.oenoflow.R
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

open class NotificationSMSCellModel(title: String,
                               value: String,
                               private val onAddTappedListener: OnRListItemTappedListener,
                               private val onEditTappedListener: OnRListItemTappedListener)
    : LabelHorizontalCM(title, value, false) {

    /**
     * This is a color resource id that is resolved with ContextCompat on each call and used for
     * the add link, the edit word and both span colors.
     */
    private val buttonColor = R.color.bluePrimary

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        if (holder is ViewHolder) {
            super.setupCell(holder, position, context, payload)

            // The trim predicate it <= ' ' removes spaces and control characters, so a value made
            // only of whitespace is treated like a missing number and gets the add prompt.
            if (value?.toString()?.trim { it <= ' ' }.isNullOrEmpty()) {
                val addText = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.settingsNotificationSettingsAddSMSDialogTitleAdd)

                val addTextSpannable = getTouchableSpannable(context, position, addText)

                holder.txtValue.setText(addTextSpannable, TextView.BufferType.SPANNABLE)
                holder.txtValue.setTextColor(ContextCompat.getColor(context, buttonColor))
                // The spans' onClick depends on this movement method; without it the text still
                // displays, but taps never reach the listeners.
                holder.txtValue.setMovementMethod(LinkTouchMovementMethod())

            } else {
                val spannableText = getSMSNumberSpannableText(context, value, position)

                holder.txtValue.setText(spannableText, TextView.BufferType.SPANNABLE)
                holder.txtValue.setMovementMethod(LinkTouchMovementMethod())
            }
        }
    }

    /**
     * One TouchableSpan covers the whole text, so a tap anywhere on it calls the add listener with
     * the position and value captured at bind time.
     */
    private fun getTouchableSpannable(context: Context, position: Int, text : String): Spannable {
        val spannable = SpannableString(text)
        val fontColor = ContextCompat.getColor(context, buttonColor)


        val colorSpanFs = object : TouchableSpan(fontColor, EMColorUtils.changeAlpha(fontColor, 0.6f), -1) {
            override fun onClick(widget: View) {
                onAddTappedListener.itemTapped(position, value)
            }
        }
        spannable.setSpan(colorSpanFs, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannable
    }

    private fun getSMSNumberSpannableText(context: Context, phoneNumberText: String, position: Int): Spannable {
        val editText = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonEdit)
        val spannableText = "$phoneNumberText - $editText"
        val editSpannable = SpannableString(spannableText)
        // For example, number "+123" with the localized word "Edit" gives "+123 - Edit", so start
        // is 7 and end is 11, and only "Edit" is colored and tappable.
        val start = spannableText.indexOf(editText)
        val end = spannableText.length

        // Set ForegroundColorSpan
        editSpannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, buttonColor)),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Set Touchable Span
        editSpannable.setSpan(
                object : TouchableSpan(ContextCompat.getColor(context, buttonColor), EMColorUtils.changeAlpha(ContextCompat.getColor(context, buttonColor), 0.6f), -1) {
                    override fun onClick(widget: View) {
                        onEditTappedListener.itemTapped(position, value)
                    }
                },
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return editSpannable
    }

}
