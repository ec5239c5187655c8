package com.solbeno.oenoflow.generated.fragments.settings.utilitycosts.form

import com.solbeno.oenoflow.fragments.base.POBaseFormModalFragment

/**
 * Form modal base for a utility cost tier; the subclass builds the form manager with its model.
 */
abstract class AddCostTierFragmentGen : POBaseFormModalFragment()
