package com.solbeno.oenoflow.generated.fragments.dashboard.machine.maintenance.servicelogs.detail

import com.solbeno.oenoflow.fragments.base.POBaseFormModalFragment

/**
 * Form modal base for a service log; the subclass builds the form manager with its model and mode.
 */
abstract class AddEditServiceLogFragmentGen : POBaseFormModalFragment()
