/*
 * Tells the cost-tier form where it was opened from; only SingleSite adds a site reload after
 * saving.
 */
package com.solbeno.oenoflow.fragments.settings.utilitycosts.models

enum class UtilityCostsFormMode {
    Settings,
    SingleSite
}
