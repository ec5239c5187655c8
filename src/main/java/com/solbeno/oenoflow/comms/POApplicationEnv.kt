package com.solbeno.oenoflow.comms

/**
 * Constant names are matched case-sensitively by valueOf, so renaming one changes which strings
 * resolve.
 */
enum class POApplicationEnv {
    fenlavo,
    fenlavoDev,
    pallBeta,
    pallDev,
    pallInternal,
    pallProd,
    pallStaging,
    pallTest;

    companion object {

        fun fromString(stringValue: String): POApplicationEnv {
            // Unknown or wrongly cased names fall back to fenlavo instead of throwing.
            return try {
                valueOf(stringValue)
            } catch (ex: Exception) {
                fenlavo
            }
        }
    }
}
