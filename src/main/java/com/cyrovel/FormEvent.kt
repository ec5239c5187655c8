/*
 * Carries one form's status change, with an optional error and a submitted flag, to
 * FormEventObservable listeners.
 */
package com.cyrovel

import com.welsarix.errors.EMJSError

data class FormEvent (
    val formId: AccountFormId,
    val status: FormStatus,
    val error: EMJSError?,
    val submitted: Boolean
)
