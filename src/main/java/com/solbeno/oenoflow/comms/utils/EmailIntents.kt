package com.solbeno.oenoflow.comms.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * This is a low-level class that you can use to construct app intents for Email using the builder
 * pattern. We've encapsulated common types of intent building.
 *
 * @param context Context from which this intent is called and it is used to launch activities.
 */
class EmailIntents(private val context: Context) {

    /**
     * Holds only the most recent intent; each openEmail or sendEmail call replaces it, so builder
     * calls do not combine.
     */
    private var intent: Intent? = null

    /**
     * Create an intent to launch into the email app.
     *
     * @return EmailIntents to which this intent is linked.
     */
    fun openEmail(): EmailIntents {
        intent = Intent().apply { action = Intent.ACTION_MAIN }
        intent?.addCategory(Intent.CATEGORY_APP_EMAIL)
        // Replaces any existing flags rather than adding to them.
        intent?.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return this
    }

    /**
     * Create an intent to fill an email with the recipient, subject and the body.
     *
     * @param to String having the email address of the recipient.
     * @param subject String of the subject of the email.
     * @param message String of the main email body.
     * @return EmailIntents to which this intent is attached.
     */
    fun sendEmail(to: String, subject: String?, message: String?): EmailIntents {
        return sendEmail(arrayOf(to), subject, message)
    }

    /**
     * Create an intent to fill an email with the recipients, subject and the body.
     *
     * @param to String array having the email address of the recipients.
     * @param subject String of the subject of the email.
     * @param message String of the main email body.
     * @return EmailIntents to which this intent is attached.
     */
    fun sendEmail(to: Array<String>?, subject: String?, message: String?): EmailIntents {
        intent = Intent(Intent.ACTION_SENDTO)
        // Each address is URI-encoded before joining with commas. A null array yields the text
        // "null" in the mailto URI.
        val addressesString = to?.joinToString(",") { Uri.encode(it) }
        // Subject and body go into the mailto query as encoded parameters, so a reserved character
        // such as '&' in the body does not split the query.
        intent?.data = Uri.parse("mailto:$addressesString?subject=${Uri.encode(subject)}&body=${Uri.encode(message)}")
        return this
    }

    /**
     * Create an intent to fill an email with recipient, CC, BCC, subject and message.
     *
     * @param addresses String array having the email address of the recipients.
     * @param cc String array of the emails addresses for CC.
     * @param bcc String array of the emails addresses for the BCC.
     * @param subject String of the subject of the email.
     * @param message String of the main email body.
     * @return EmailIntents to which this intent is attached.
     */
    fun sendEmail(addresses: Array<String>?, cc: Array<String>?, bcc: Array<String>?,
                  subject: String?, message: String?) : EmailIntents {
        intent = Intent(Intent.ACTION_SEND).apply {
            // A wildcard type lets apps other than mail clients appear in the chooser.
            type = "*/*"
        }
        intent?.putExtra(Intent.EXTRA_EMAIL, addresses)
        intent?.putExtra(Intent.EXTRA_CC, cc)
        intent?.putExtra(Intent.EXTRA_BCC, bcc)
        intent?.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent?.putExtra(Intent.EXTRA_TEXT, message)
        return this
    }

    /**
     * Returns the built intents.
     *
     * @return Intent object that is responsible to launch the requested activity.
     */
    fun build(): Intent? {
        // Null until one of the intent-building methods has been called.
        return intent
    }

    private fun startActivity(intent: Intent?) {
        // Wrapping in a chooser makes the user pick an app each time instead of using a remembered
        // default.
        val chooser = Intent.createChooser(intent, "Choose email client...")
        // NEW_TASK is added to the chooser intent only when the context is not an Activity.
        if (context !is Activity) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(chooser)
    }

    fun show() {
        startActivity(build())
    }

    companion object {
        fun from(context: Context) : EmailIntents {
            return EmailIntents(context)
        }
    }
}
