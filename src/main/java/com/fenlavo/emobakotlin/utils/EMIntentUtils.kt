/*
 * Launches system activities through intents: the store page, e-mail, dialer, group SMS, map,
 * browser, calendar editor and image picker. A click helper wires a view to one of these. The
 * e-mail, dialer, SMS and map launchers catch ActivityNotFoundException and show an EMDialog alert
 * through showUnsupportedActionModal instead. The e-mail overloads all lead into the six-argument
 * showEmail, and addCalendarEvent leads into openCalendar. The only state is the request code that
 * showImagePicker uses.
 */
package com.fenlavo.emobakotlin.utils

import android.app.Fragment
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.fenlavo.emobakotlin.widgets.modals.EMDialog
import java.util.Calendar
import java.util.Date
import java.util.Locale

object EMIntentUtils {

    enum class AutoLinkType {
        URL, PHONE, MAP, EMAIL
    }

    enum class CalendarFrequency(var value: String) {
        Daily("Daily"), Weekly("Weekly"), Monthly("Monthly")
    }

    /**
     * Request code passed to startActivityForResult. The picked item comes back to the fragment's
     * onActivityResult with this code, 1.
     */
    private val SELECT_PHOTO = 1

    fun openAppStore(context: Context) {
        // Opens the store listing for this app's own package id through the market: scheme. If no
        // app handles that scheme, the web listing URL is opened instead.
        val uri = Uri.parse("market://details?id=" + context.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        try {
            context.startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.packageName)
                )
            )
        }

    }

    /**
     * Registers a click listener that checks text at click time. Null or empty text makes the
     * click do nothing.
     */
    fun makeAutoLink(context: Context, view: View, text: String?, type: AutoLinkType) {
        view.setOnClickListener {
            if (text != null && text != "") {
                when (type) {
                    AutoLinkType.URL -> {
                    }
                    AutoLinkType.PHONE -> showPhone(context, text)
                    AutoLinkType.MAP -> showMap(context, text)
                    AutoLinkType.EMAIL -> showEmail(context, text)
                }
            }
        }
    }

    fun showEmail(context: Context, msgTitle: String, msgbody: String, toEmail: String) {
        this.showEmail(context, msgTitle, msgbody, null, null, toEmail)
    }

    fun showEmail(context: Context, msgBody: String?) {
        this.showEmail(context, "Send Email", msgBody, null, null, "")
    }


    fun showEmail(
        context: Context,
        msgTitle: String,
        msgBody: String?,
        fileAttachmentUri: Uri?,
        emailCCList: Array<String>?,
        toEmail: String
    ) {
        val i = Intent(Intent.ACTION_SEND)
        i.type = "plain/text"

        //Cc list
        if (emailCCList != null) {
            i.putExtra(Intent.EXTRA_CC, emailCCList)
        }

        //Add attachment if any
        if (fileAttachmentUri != null) {
            i.putExtra(Intent.EXTRA_STREAM, fileAttachmentUri)
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        // EXTRA_EMAIL expects an array of addresses, so the single recipient is wrapped in one.
        // The two-argument overload passes an empty string here.
        i.putExtra(Intent.EXTRA_EMAIL, arrayOf(toEmail))
        i.putExtra(Intent.EXTRA_SUBJECT, msgTitle)
        i.putExtra(Intent.EXTRA_TEXT, msgBody)
        try {
            // The chooser lets the user pick a mail app and shows the subject as its title.
            // FLAG_ACTIVITY_NEW_TASK allows starting it from a Context that is not an Activity.
            context.startActivity(
                Intent.createChooser(i, msgTitle)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            showUnsupportedActionModal(context)
        }

    }

    fun showUnsupportedActionModal(context: Context) {
        EMDialog.showAlert(context, "Unsupported Action", "Cannot perform this action on this device.")
    }

    fun showPhone(context: Context, phoneNumber: String?) {
        if (phoneNumber != null) {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            // A null number does nothing.
            val callIntent = Intent(Intent.ACTION_DIAL)
            callIntent.data = Uri.parse("tel:" + phoneNumber)
            callIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            try {
                context.startActivity(callIntent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                showUnsupportedActionModal(context)
            }

        }
    }

    fun sendGroupText(context: Context, phones: List<String>) {
        // Numbers are joined with semicolons into one recipient URI. For example, ["5550100",
        // "5550101"] gives "smsto:5550100;5550101". The empty sms_body starts the message blank.
        val intent = Intent(
            Intent.ACTION_SENDTO,
            Uri.parse("smsto:" + TextUtils.join(";", phones))
        )
        intent.putExtra("sms_body", "")
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            showUnsupportedActionModal(context)
        }

    }

    fun showMap(context: Context, streetAddress: String?) {
        // A null address throws NullPointerException through !! before any intent is built.
        val uri = Uri.parse("https://www.google.com/maps/place/" + streetAddress!!)
        val mapIntent = Intent(Intent.ACTION_VIEW, uri)
        try {
            context.startActivity(mapIntent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            showUnsupportedActionModal(context)
        }

    }

    fun showURL(context: Context, url: String) {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        browserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // An ActivityNotFoundException from this call reaches the caller.
        context.startActivity(browserIntent)
    }

    fun addCalendarEvent(
        context: Context,
        eventTitle: String,
        beginTime: Date,
        repeats: Boolean,
        frequency: CalendarFrequency
    ) {
        // Always passes allDay = true, so every event added here is an all-day event.
        openCalendar(context, eventTitle, beginTime, true, repeats, frequency)
    }

    fun openCalendar(
        context: Context,
        eventTitle: String,
        beginTime: Date?,
        allDay: Boolean,
        repeats: Boolean,
        frequency: CalendarFrequency
    ) {
        val calendar = Calendar.getInstance()
        // A null beginTime leaves the calendar at the current time.
        if (beginTime != null) {
            calendar.time = beginTime
        }
        val intent = Intent(Intent.ACTION_EDIT)
        intent.type = "vnd.android.cursor.item/event"
        intent.putExtra("beginTime", calendar.timeInMillis)
        intent.putExtra("allDay", allDay)
        if (repeats) {
            // Builds an RFC 5545 rule such as "FREQ=WEEKLY"; the enum's value is passed in
            // uppercase.
            intent.putExtra("rrule", "FREQ=" + frequency.value.toUpperCase(Locale.US))
        }
        // The end is fixed at one hour after the begin time: 60 * 60 * 1000 = 3,600,000 ms.
        intent.putExtra("endTime", calendar.timeInMillis + 60 * 60 * 1000)
        intent.putExtra("title", eventTitle)
        context.startActivity(intent)
    }

    /**
     * Returns the same intent it has already started. The result arrives later through the
     * fragment.
     */
    fun showImagePicker(fragment: Fragment, type: String): Intent {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = type
        fragment.startActivityForResult(intent, SELECT_PHOTO)
        return intent
    }
}
