package com.solbeno.oenoflow.generated.fragments.settings.changepassword

import android.os.Bundle
import android.view.View
import com.solbeno.oenoflow.fragments.base.POBaseFormModalFragment
import com.solbeno.oenoflow.fragments.settings.changepassword.ChangePasswordFormManager

/**
 * Form modal base for changing the password; the form starts from an empty model.
 */
abstract class ChangePasswordFragmentGen : POBaseFormModalFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // context!! cannot fail here, since a fragment stays attached to its host for as long as
        // it has a view.
        super.onViewCreated(view, savedInstanceState)

        // Initialize FormManager
        formManager = ChangePasswordFormManager(context!!, null)
    }
}
