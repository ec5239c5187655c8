/*
 * Describes a cost tier range with its units.
 */
package com.solbeno.oenoflow.models.data

class UtilityCostTier(var minimum: Double?, var max: Double?, var units: String?) {

    /**
     * A null max gives an open label such as "100.0+ kWh"; otherwise both bounds truncate to Int,
     * so 0.0 to 99.9 kWh shows "0-99 kWh".
     */
    fun getDisplayLabel() : String {
        if (max == null) {
            return "$minimum+ $units"
        }
        return "${minimum?.toInt()}-${max?.toInt()} $units"
    }
}
