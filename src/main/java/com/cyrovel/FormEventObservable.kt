/*
 * Base for form-event listeners: each instance is itself a function of a FormEvent and a hash
 * string, so it can be passed wherever such a callback is expected. Every call posts work to the
 * main thread, ignores events for other form ids and sends the status to one of the four abstract
 * handlers.
 */
package com.cyrovel

import android.os.Handler
import android.os.Looper
import com.welsarix.errors.EMJSError

abstract class FormEventObservable (val formId: AccountFormId) : (FormEvent, String) -> Unit {
    abstract fun onInitial()
    abstract fun onPending()
    abstract fun onSuccess()
    abstract fun onError(error: EMJSError?)

    override operator fun invoke(event: FormEvent, eventHash: String) {
        // Posting runs the handlers on the UI thread even when invoke is called from a background
        // thread, and they run after invoke returns.
        Handler(Looper.getMainLooper()).post {
            if (event.formId == formId) {
                when (event.status) {
                    FormStatus.Initial -> this.onInitial()
                    FormStatus.Pending -> this.onPending()
                    FormStatus.Success -> this.onSuccess()
                    FormStatus.Error -> this.onError(event.error)
                }
            }
        }
    }
}
