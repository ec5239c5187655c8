/*
 * Resolves connection settings for four deployment environments from the web service config that
 * EMAppConfigManager supplies. Eight accessors share one shape: a null check on a constants block,
 * then an exhaustive when that picks this constant's entry and reads one field. Four accessors
 * read apiConstants and four read authApiConstants, so the general settings and the auth settings
 * can each be absent on their own. Nothing is cached: getWebServiceConfig is called again for the
 * check and for the branch, so results track whatever the manager returns at call time. fromString
 * turns a stored name into a constant and falls back to Development.
 */
package com.fenlavo.emobakotlin.models.enums

import com.fenlavo.emobakotlin.config.EMAppConfigManager

enum class ApplicationEnv {
    /**
     * valueOf in fromString matches these exact spellings, so renaming a constant changes which
     * stored strings resolve to it.
     */
    DevelopmentLocal, Development, Staging, Production;

    /**
     * Every accessor follows the same rule. When the web service config or the constants it reads
     * (apiConstants, or authApiConstants for the auth accessors) are null, it returns an empty
     * string. Otherwise it reads the field for this environment, and the
     * !! throws NullPointerException if that environment's entry or field is null.
     */
    fun protocol(): String {
        if (EMAppConfigManager.getWebServiceConfig()?.apiConstants==null)
            return ""
        // This when is used as an expression over the enum, so it must cover every constant;
        // adding a constant fails to compile until each of the eight accessors gets a branch for
        // it.
        return when (this) {
            DevelopmentLocal -> EMAppConfigManager.getWebServiceConfig()
                ?.apiConstants?.developmentLocal?.securityProtocol!!

            Development -> EMAppConfigManager.getWebServiceConfig()
                ?.apiConstants?.development?.securityProtocol!!
            Staging -> EMAppConfigManager.getWebServiceConfig()
                ?.apiConstants?.staging?.securityProtocol!!
            Production -> EMAppConfigManager.getWebServiceConfig()
                ?.apiConstants?.production?.securityProtocol!!
        }
    }

    /**
     * Same check-then-select shape as protocol(), reading serviceURL; the value is returned as
     * stored, with no joining to the protocol here.
     */
    fun url(): String {
        if (EMAppConfigManager.getWebServiceConfig()?.apiConstants==null)
            return ""
        return when (this) {
            DevelopmentLocal -> EMAppConfigManager.getWebServiceConfig()
                ?.apiConstants?.developmentLocal?.serviceURL!!
            Development -> EMAppConfigManager.getWebServiceConfig()
                ?.apiConstants?.development?.serviceURL!!
            Staging -> EMAppConfigManager.getWebServiceConfig()
                ?.apiConstants?.staging?.serviceURL!!
            Production -> EMAppConfigManager.getWebServiceConfig()
                ?.apiConstants?.production?.serviceURL!!
        }
    }

    fun clientId(): String {
        if (EMAppConfigManager.getWebServiceConfig()?.apiConstants==null)
            return ""
        return when (this) {
            DevelopmentLocal -> EMAppConfigManager.getWebServiceConfig()
                ?.apiConstants?.developmentLocal?.clientId!!
            Development -> EMAppConfigManager.getWebServiceConfig()
                ?.apiConstants?.development?.clientId!!
            Staging -> EMAppConfigManager.getWebServiceConfig()
                ?.apiConstants?.staging?.clientId!!
            Production -> EMAppConfigManager.getWebServiceConfig()
                ?.apiConstants?.production?.clientId!!
        }
    }

    fun clientSecret(): String {
        if (EMAppConfigManager.getWebServiceConfig()?.apiConstants==null)
            return ""
        return when (this) {
            DevelopmentLocal -> EMAppConfigManager.getWebServiceConfig()
                ?.apiConstants?.developmentLocal?.clientSecret!!
            Development -> EMAppConfigManager.getWebServiceConfig()
                ?.apiConstants?.development?.clientSecret!!
            Staging -> EMAppConfigManager.getWebServiceConfig()
                ?.apiConstants?.staging?.clientSecret!!
            Production -> EMAppConfigManager.getWebServiceConfig()
                ?.apiConstants?.production?.clientSecret!!
        }
    }

    /**
     * The auth accessors read authApiConstants, and their early return checks authApiConstants. A
     * config that has apiConstants but no authApiConstants therefore returns an empty string.
     */
    fun protocolAuth(): String {
        // This check looks only at authApiConstants, so a config that holds authApiConstants but
        // lacks apiConstants returns real values here while protocol() returns an empty string.
        if (EMAppConfigManager.getWebServiceConfig()?.authApiConstants==null)
            return ""
        return when (this) {
            DevelopmentLocal -> EMAppConfigManager.getWebServiceConfig()
                ?.authApiConstants?.developmentLocal?.securityProtocol!!

            Development -> EMAppConfigManager.getWebServiceConfig()
                ?.authApiConstants?.development?.securityProtocol!!
            Staging -> EMAppConfigManager.getWebServiceConfig()
                ?.authApiConstants?.staging?.securityProtocol!!
            Production -> EMAppConfigManager.getWebServiceConfig()
                ?.authApiConstants?.production?.securityProtocol!!
        }
    }

    /**
     * Mirrors url() against authApiConstants; the general and auth blocks hold separate entries,
     * so the two service URLs for one environment can differ.
     */
    fun urlAuth(): String {
        if (EMAppConfigManager.getWebServiceConfig()?.authApiConstants==null)
            return ""
        return when (this) {
            DevelopmentLocal -> EMAppConfigManager.getWebServiceConfig()
                ?.authApiConstants?.developmentLocal?.serviceURL!!
            Development -> EMAppConfigManager.getWebServiceConfig()
                ?.authApiConstants?.development?.serviceURL!!
            Staging -> EMAppConfigManager.getWebServiceConfig()
                ?.authApiConstants?.staging?.serviceURL!!
            Production -> EMAppConfigManager.getWebServiceConfig()
                ?.authApiConstants?.production?.serviceURL!!
        }
    }

    /**
     * A present block with one null entry fails only for that environment: if
     * authApiConstants.staging is null, the check passes, Staging throws at !!, and the other
     * three constants still return their values.
     */
    fun clientIdAuth(): String {
        if (EMAppConfigManager.getWebServiceConfig()?.authApiConstants==null)
            return ""
        return when (this) {
            DevelopmentLocal -> EMAppConfigManager.getWebServiceConfig()
                ?.authApiConstants?.developmentLocal?.clientId!!
            Development -> EMAppConfigManager.getWebServiceConfig()
                ?.authApiConstants?.development?.clientId!!
            Staging -> EMAppConfigManager.getWebServiceConfig()
                ?.authApiConstants?.staging?.clientId!!
            Production -> EMAppConfigManager.getWebServiceConfig()
                ?.authApiConstants?.production?.clientId!!
        }
    }

    fun clientSecretAuth(): String {
        if (EMAppConfigManager.getWebServiceConfig()?.authApiConstants==null)
            return ""
        return when (this) {
            DevelopmentLocal -> EMAppConfigManager.getWebServiceConfig()
                ?.authApiConstants?.developmentLocal?.clientSecret!!
            Development -> EMAppConfigManager.getWebServiceConfig()
                ?.authApiConstants?.development?.clientSecret!!
            Staging -> EMAppConfigManager.getWebServiceConfig()
                ?.authApiConstants?.staging?.clientSecret!!
            Production -> EMAppConfigManager.getWebServiceConfig()
                ?.authApiConstants?.production?.clientSecret!!
        }
    }

    companion object {
        /**
         * Maps a stored name to a constant. valueOf matches names exactly and case-sensitively, so
         * "Staging" gives Staging while "STAGING" or any unknown name gives Development.
         */
        fun fromString(stringValue: String): ApplicationEnv {
            try {
                return valueOf(stringValue)
            } catch (exc: Exception) {
                // Catching Exception means any failure of valueOf, including the
                // IllegalArgumentException for an unmatched name, selects Development instead of
                // propagating.
                return Development
            }
        }
    }
}
