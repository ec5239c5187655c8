/*
 * Describes data models and enums as nested config objects: each model lists platforms, primary
 * keys and attributes given by type, type parameter, name and default, and each enum lists named
 * values. All scalar fields are nullable strings with private setters, while the lists stay
 * mutable from outside. dbModels and dataModels hold the same model type.
 */
package com.fenlavo.emobakotlin.services.models

class EMDataModelsConfig {
    class EMDataModelConfig {
        val platforms = mutableListOf<String>()
        val primaryKeys = mutableListOf<String>()
        val attributes = mutableListOf<EMDataModelAttribute>()
        var modelClassName: String? = null
            private set
        var description: String? = null
            private set

        class EMDataModelAttribute {
            var type: String? = null
                private set
            var typeParam: String? = null
                private set
            var name: String? = null
                private set
            var default: String? = null
                private set
            val t = ""
        }
    }

    class EMEnumModelConfig {
        val values = mutableListOf<EMEnumValue>()
        val platforms = mutableListOf<String>()
        var enumClassName: String? = null
            private set
        var description: String? = null
            private set

        class EMEnumValue {
            var name: String? = null
                private set
            var value: String? = null
                private set
        }
    }

    val dbModels = mutableListOf<EMDataModelConfig>()
    val dataModels = mutableListOf<EMDataModelConfig>()
    val enums = mutableListOf<EMEnumModelConfig>()
}
