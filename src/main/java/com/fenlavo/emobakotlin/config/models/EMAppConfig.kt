/*
 * Holds app-wide settings as nullable mutable properties, with inner classes for the database,
 * preferences, bug-reporting and activity sections. The database and preferences sections
 * implement EMModuleConfig, so each reports through shouldGenerate whether its key name holds real
 * text.
 */
package com.fenlavo.emobakotlin.config.models

class EMAppConfig {
    var appLevelAcronym: String? = null
    var appName: String? = null
    var applicationId: String? = null
    var basePackagePath: String? = null
    var database: EMAppDatabaseConfig? = null
    var prefs: EMAppPrefsConfig? = null
    var bugConfig: EMAppBugConfig? = null
    var activity: EMAppActivityConfig? = null

    inner class EMAppDatabaseConfig: EMModuleConfig {
        var dbName: String? = null

        /**
         * True only when dbName is non-null and still non-empty after trimming characters at or
         * below space; a null name falls to the elvis default of true, which the negation turns
         * into false.
         */
        override val shouldGenerate: Boolean
            get() = !(dbName?.trim { it <= ' ' }?.isEmpty() ?: true)
    }

    inner class EMAppPrefsConfig: EMModuleConfig {
        var prefsKey: String? = null

        override val shouldGenerate: Boolean
            get() = !(prefsKey?.trim { it <= ' ' }?.isEmpty() ?: true)
    }

    inner class EMAppBugConfig {
        var projectName: String? = null
            private set
        var projectAreaPath: String? = null
            private set
        var bugReporterId: String? = null
            private set
    }

    inner class EMAppActivityConfig() {
        var packagePath: String? = null
    }
}
