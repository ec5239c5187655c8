package com.fenlavo.emobakotlin.fragments.base.form

import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemCell

/**
 * Callbacks from EMFormView about validation and submission.
 */
interface EMFormViewDelegate {

    /**
     * override this method in your controller to know that your form is about to be validated and submitted
     */
    fun formDidStartSubmit()

    /**
     * withErrors is the message passed by the manager's submit callback; null is passed through as
     * is.
     */
    fun formDidSubmit(withErrors: String?)

    /**
     * called when a form is not valid.
     */
    fun formHasValidationErrors(invalidFields: List<RListItemCell>)


    /**
     * Receives the invalid cells and the joined message built from them.
     */
    fun validationFailed(invalidFields: List<RListItemCell>, msg: String)

}
