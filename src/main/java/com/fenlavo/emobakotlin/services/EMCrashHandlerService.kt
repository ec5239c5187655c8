package com.fenlavo.emobakotlin.services

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.delegates.ContextProvider
import com.fenlavo.emobakotlin.delegates.EMAppEnvironmentProvider
import com.fenlavo.emobakotlin.models.enums.ApplicationEnv
import com.fenlavo.emobakotlin.services.models.EMBugPriority
import com.fenlavo.emobakotlin.services.models.EMBugRequestModel
import com.fenlavo.emobakotlin.utils.EMIntentUtils
import com.fenlavo.emobakotlin.widgets.modals.EMDialog
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.apache.commons.lang.exception.ExceptionUtils
import timber.log.Timber

/**
 * Picks up uncaught crashes from the app and posts a bug to DevOps.
 *
 */
class EMCrashHandlerService(val context: Context, private val applicationId: String) {

    /**
     * Crashes are always logged, but nothing is submitted while this stays false, and nothing in
     * this class sets it to true.
     */
    private var submitCrashes = false

    /**
     * This call never returns once it starts the loop, so it must be the last thing run on the
     * main thread during startup.
     */
    fun initialize() {
        // The previous handler is kept only so it can be restored if the main looper ever exits.
        val oldHandler = Thread.getDefaultUncaughtExceptionHandler()
        // setup a custom UncaughtExceptionHandler for the main application thread
        val handler = UncaughtHandler(Handler())
        // Any thread's uncaught exception is reposted to the main looper, so the catch below sees
        // background crashes as well as main-thread ones.
        Thread.setDefaultUncaughtExceptionHandler(handler)
        // connecting handler to main thread
        while (true) {
            // Restarting Looper.loop() after each caught Throwable keeps the main thread pumping
            // messages instead of letting the process die.
            try {
                // following loop wraps current Android main thread with try-catch
                // restarting main thread loop when background exception occurs
                // doing so gives us opportunity to report these background exceptions and resume
                // current thread
                Looper.loop()
                // This line should never be called because Looper.loop() is infinite
                // Looper.loop() returns normally only when the queue searches for a message
                // (which will never happens).
                // So following line sets back previous UncaughtExceptionHandler at application close.
                Thread.setDefaultUncaughtExceptionHandler(oldHandler)
                // Throwing here sends the unexpected exit through the same catch, so it is logged
                // and the loop restarts.
                throw RuntimeException("Main thread loop unexpectedly exited")
            } catch (backgroundException: Throwable) {
                // Every Throwable, including Errors, is logged and then swallowed here.
                logCrash(backgroundException)
            }
        }

    }

    /**
     * Create handler to use in case of background exception
     *
     *
     * Handler create an exception and post it inside UI thread.
     * This exception terminates main app looper (which is normaly infinite).
     * Doing so let us having a line in code when looper stop.
     * We can then decide what to do such as going back home, restart the app, display a dialog ...
     */
    class UncaughtHandler(private val mHandler: Handler) : Thread.UncaughtExceptionHandler {
        /**
         * The class simple name is nullable in Kotlin, so TAG may be null.
         */
        val TAG: String? = UncaughtHandler::class.simpleName

        override fun uncaughtException(thread: Thread, e: Throwable) {
            // The original thread still terminates; only the exception is forwarded.
            Timber.d("Caught the exception in the background $thread propagating it to the UI thread, e:")
            // Manually log exception here to guarantee logcat output,
            // even when event needs to propagated (exception is a RuntimeException)
            // This is necessary to deliver logcat output to caller
            Timber.e(e)
            // This reads the priority of the current thread, not a thread id, and stores it as
            // "tid".
            val tid = android.os.Process.getThreadPriority(android.os.Process.myTid())
            val threadName = thread.name
            // create custom Exception to forward information to UI thread
            // it uses BackgroundException that can contains many informations
            mHandler.post { throw BackgroundException(e, tid, threadName) }

        }

    }


    /**
     * Handles an exception when one occurs
     *
     *
     * use Throwable so you intercept all exceptions
     *
     * @param handlerException Exception that occurs inside the handler
     */
    private fun logCrash(handlerException: Throwable) {
        (handlerException as java.lang.Throwable).printStackTrace() // kotlin.Throwable's printStackTrace fails to resolve under -Xuse-old-class-files-reading

        val request = EMBugRequestModel()
        // A null message becomes an empty title rather than failing the request.
        request.title = (handlerException as java.lang.Throwable).localizedMessage ?: "" // cast: see printStackTrace above
        request.description = ExceptionUtils.getStackTrace(handlerException)
        request.priority = EMBugPriority.critical

        if (submitCrashes)
            submitCrash(request)
    }

    /**
     * Submits a crash to DevOps
     *
     * @param request
     */
    private fun submitCrash(request: EMBugRequestModel) {
        // This cast throws if the given context does not implement ContextProvider.
        val activityContext = (context as ContextProvider).activityContext

        // The !! throws if the app config, its bugConfig or the project name is missing. That
        // happens before any request is sent.
        val projectName = EMAppConfigManager.getAppConfig()?.bugConfig?.projectName!!
        val attachmentList = request.getAttachmentsList(context)
        val service = BugReportRestService(context)

        service.api.submitTicket(
            BugReportRestService.getTextRequestBody(projectName),
            BugReportRestService.getTextRequestBody(request.title),
            BugReportRestService.getTextRequestBody(request.description),
            BugReportRestService.getTextRequestBody(request.priority.rawValue.toString()),
            BugReportRestService.getTextRequestBody(this.applicationId),
            attachmentList
        )
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BugReportRestService.TicketSubmissionRes> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(value: BugReportRestService.TicketSubmissionRes) {
                    // A dialog is shown only when the response carries a work item id; otherwise
                    // the crash is silent to the user.
                    value.response?.workItemId?.let { workItemId ->
                        if (activityContext is EMAppEnvironmentProvider && (activityContext as EMAppEnvironmentProvider).getAppEnvironment() != ApplicationEnv.Production) {
                            // Outside Production, the user can open the created ticket; in
                            // Production only a dismiss warning is shown.
                            EMDialog.EMDialogBuilder(activityContext, EMDialog.ModalType.Message)
                                .setTitle(EMAppConfigManager.getAppConfig()?.appName + " has stopped")
                                .setMsg("DevOps ticket was created for crash.")
                                .setupCancelBtn("Dismiss") {
                                    (activityContext as? AppCompatActivity)?.finish()
                                }
                                .setupOkButton("View Ticket") {
                                    EMIntentUtils.showURL(
                                        activityContext,
                                        service.getUrlForTicketOrderNo(projectName, workItemId)
                                    )
                                }
                                .build()
                                .show()
                        } else {
                            // The !! throws when activityContext is null, which is the case
                            // whenever this branch runs without an activity.
                            EMDialog.EMDialogBuilder(activityContext!!, EMDialog.ModalType.Warning)
                                .setTitle(EMAppConfigManager.getAppConfig()?.appName + " has stopped")
                                .setupOkButton("Dismiss") {
                                    (activityContext as? AppCompatActivity)?.finish()
                                }
                                .build()
                                .show()
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    (e as java.lang.Throwable).printStackTrace() // kotlin.Throwable's printStackTrace fails to resolve under -Xuse-old-class-files-reading
                }

                override fun onComplete() {

                }

            })
    }


    /**
     * Custom exception that embedded background exception
     *
     *
     * contains :
     *
     *  * its own name
     *  * its own stack containing background stack
     *
     *
     *
     */
    class BackgroundException(e: Throwable, val tid: Int? = null, val threadName: String? = null) : RuntimeException(e)

    /**
     * This does not restore the previous default handler and does not stop the loop.
     */
    fun deinitialize() {

    }
}
