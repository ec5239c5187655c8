/*
 * Holds the three password fields of the change-password form; copy returns a new model with the
 * same three values.
 */
package com.solbeno.oenoflow.fragments.settings.changepassword

import com.fenlavo.emobakotlin.delegates.Copyable

class ChangePasswordFormModel(
    var currentPassword: String?,
    var newPassword: String?,
    var confirmPassword: String?
): Copyable<ChangePasswordFormModel> {
    override fun copy(): ChangePasswordFormModel {
        return ChangePasswordFormModel(currentPassword, newPassword, confirmPassword)
    }
}
