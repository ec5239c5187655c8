/*
 * Reads data_models.json from the assets/app_definitions folder under rootDir, parses it with Gson
 * into EMDataModelsConfig, and uses KotlinPoet to write Kotlin source for three kinds of model:
 * enums, DBFlow table models and plain classes. buildDataModels works out the target packages,
 * passes each config entry to one of the two private generator objects, and collects the ClassName
 * of each class meant for app code. A table model is split in two: an open Gen base class that
 * holds the annotated columns and is rewritten on every run, and a Table subclass that is written
 * only once. Enums and plain classes are also written only when their file is absent.
 */
package com.fenlavo.generator

import com.fenlavo.emobakotlin.config.models.EMAppConfig
import com.fenlavo.emobakotlin.services.models.EMDataModelsConfig
import com.fenlavo.emobakotlin.services.models.EMDataModelsConfig.EMDataModelConfig
import com.fenlavo.emobakotlin.services.models.EMDataModelsConfig.EMEnumModelConfig
import com.fenlavo.emobakotlin.utils.JSONUtils
import com.fenlavo.generator.utils.ReflectionUtils
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.squareup.kotlinpoet.AnnotationSpec
import com.squareup.kotlinpoet.ClassName
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.FunSpec
import com.squareup.kotlinpoet.KModifier
import com.squareup.kotlinpoet.ParameterSpec
import com.squareup.kotlinpoet.PropertySpec
import com.squareup.kotlinpoet.TypeSpec
import com.squareup.kotlinpoet.asTypeName
import java.io.File

class EMDataModelGenerator(val appConfig: EMAppConfig) {

    /**
     * Returns the classes in this order: enums, then table models, then data models. databaseClass
     * is only passed through to the Table annotation of each table model. If the JSON file is
     * absent, the method writes nothing and returns an empty array.
     */
    fun buildDataModels(databaseClass: ClassName): Array<ClassName> {
        val dataModelList = ArrayList<ClassName>()

        val resourcesPath = "${rootDir}/assets/app_definitions"
        val dataModelsJsonFile = File(resourcesPath + "/data_models.json")

        if (!dataModelsJsonFile.exists()) {
            return dataModelList.toTypedArray()
        }

        val jsonData = dataModelsJsonFile.readText()
        val dataModelsConfig: EMDataModelsConfig = JSONUtils.gson.fromJson(jsonData, EMDataModelsConfig::class.java)

        val generatedDataModelPackage = "${appConfig.basePackagePath}.generated.models.data"
        val dataModelPackage = "${appConfig.basePackagePath}.models.data"
        // These are plain concatenations with no dot. For a basePackagePath of com.example, this
        // gives com.example.generated.models.database, and dbClassPackage gives
        // com.example.models.database.
        val dbGenClassPackage = "$generatedDataModelPackage" + "base"
        val dbClassPackage = "$dataModelPackage" + "base"

        // Enums
        dataModelsConfig.enums.forEach { enum ->
            val enumModelClass = ClassName(dataModelPackage, "${enum.enumClassName}")
            // Enums and plain classes share dataModelPackage, which is also the package that
            // findTypeClassName assumes when one model refers to another.
            DataModelGenerator.buildEnumImpl(enumModelClass, enum)
            dataModelList.add(enumModelClass)
        }

        // Database Models
        dataModelsConfig.dbModels.forEach { model ->
            val dataModelGenClass = ClassName(dbGenClassPackage, "${model.modelClassName}Gen")
            val dataModelClass = ClassName(dbClassPackage, "${model.modelClassName}")
            // For a model named User, this writes UserGen in the generated package and, if absent,
            // User extending it in the editable package; only User goes into the returned list.
            DatabaseModelGenerator.buildDatabaseModelGen(dataModelGenClass, model)
            DatabaseModelGenerator.buildDatabaseModelImpl(databaseClass, dataModelClass, dataModelGenClass)
            dataModelList.add(dataModelClass)
        }

        // Data Models
        dataModelsConfig.dataModels.forEach { model ->
            val dataModelClass = ClassName(dataModelPackage, "${model.modelClassName}")
            // The whole config is passed so that attribute types can be resolved against the other
            // data models and enums.
            DataModelGenerator.buildDataModelImpl(dataModelsConfig, dataModelClass, model)
            dataModelList.add(dataModelClass)
        }

        return dataModelList.toTypedArray()
    }
    
    private object DatabaseModelGenerator {
        /**
         * Regenerates the base class every time, so edits made to it are lost on the next run; it
         * is open so that the Table subclass can extend it.
         */
        fun buildDatabaseModelGen(dataModelClass: ClassName, dataModel: EMDataModelConfig) {
            FileSpec.builder(dataModelClass.packageName, dataModelClass.simpleName)
                .addType(
                    TypeSpec.classBuilder(dataModelClass.simpleName)
                        .addModifiers(KModifier.OPEN)
                        .apply {
                            // Each primary key becomes a mutable Int? property starting at null,
                            // because only its name is read from the config.
                            dataModel.primaryKeys.forEach { key ->
                                addProperty(
                                    PropertySpec.builder(key, Int::class.asTypeName().asNullable())
                                        .addAnnotation(AnnotationSpec.builder(PrimaryKey::class).build())
                                        .mutable(true)
                                        .initializer("null")
                                        .build()
                                )
                            }

                            // Attributes without a name are skipped. The others become mutable
                            // nullable columns initialised to null and typed by
                            // ReflectionUtils.getDataType; a missing type is passed as an empty
                            // string.
                            dataModel.attributes.forEach { attribute ->
                                val columnName = attribute.name ?: return@forEach

                                val annotationBuilder = AnnotationSpec.builder(Column::class).apply {
                                    // Boolean columns get an explicit getterName, so an attribute
                                    // named active produces getterName = "getActive".
                                    if (attribute.type == "Boolean") {
                                        addMember("getterName = \"get" + columnName.capitalize() + "\"")
                                    }
                                }

                                // Add attribute
                                addProperty(
                                    PropertySpec.builder(columnName, ReflectionUtils.getDataType(attribute.type.orEmpty()).asNullable())
                                        .addAnnotation(annotationBuilder.build())
                                        .mutable(true)
                                        .initializer("null")
                                        .build()
                                )
                            }
                        }
                        .build()
                )
                .build()
                .writeTo(writeToFile)
        }

        fun buildDatabaseModelImpl(databaseClass: ClassName, dataModelClass: ClassName, dataModelGenClass: ClassName) {
            val packagePath = dataModelClass.packageName
            val className = dataModelClass.simpleName

            val fileBuilder = FileSpec.builder(packagePath, className)
                .addType(
                    TypeSpec.classBuilder(className)
                        .superclass(dataModelGenClass)
                        .addAnnotation(
                            AnnotationSpec.builder(Table::class).addMember("database = %T::class", databaseClass).build()
                        )
                        .build()
                )
                .addComment("TODO: add any custom application level methods")

            // An existing implementation file is never overwritten
            val classFile = writeToFile.resolve(packagePath.replace(".", "/") + "/" + className + ".kt").path
            // The spec is built before this check, so that work is simply dropped when the file
            // already exists.
            if (File(classFile).exists()) {
                return
            }

            fileBuilder.build().writeTo(writeToFile)
        }
    }
    
    private object DataModelGenerator {
        /**
         * Each named attribute becomes both a primary-constructor parameter and a nullable
         * property initialised from that parameter, in JSON order.
         */
        fun buildDataModelImpl(dataModelConfig: EMDataModelsConfig, dataModelClass: ClassName, dataModel: EMDataModelConfig) {
            val packagePath = dataModelClass.packageName
            val className = dataModelClass.simpleName

            val fileBuilder = FileSpec.builder(packagePath, className)
                .addType(
                    TypeSpec.classBuilder(className)
                        .apply {
                            val constructor = FunSpec.constructorBuilder()
                            dataModel.attributes.forEach { attribute ->
                                val att = attribute.name ?: return@forEach
                                val typeParam = getTypeParam(dataModelConfig.dataModels, attribute.typeParam, packagePath)

                                // A data model or enum with the same name takes precedence;
                                // otherwise the type string and the resolved typeParam go to
                                // ReflectionUtils.getDataType.
                                val type = (findTypeClassName(dataModelConfig, attribute.type, packagePath) ?: ReflectionUtils.getDataType(attribute.type.orEmpty(), typeParam))
                                addProperty(
                                    PropertySpec.builder(att, type.asNullable()).mutable(true).initializer(att).build()
                                )
                                constructor.addParameter(ParameterSpec.builder(att, type.asNullable()).build())
                            }
                            primaryConstructor(constructor.build())
                        }
                        .build()
                )

            val classFile = writeToFile.resolve(packagePath.replace(".", "/") + "/" + className + ".kt").path
            // There is no Gen base here, so once this file is written, later changes to the
            // attributes in the JSON do not reach it.
            if (File(classFile).exists()) {
                return
            }

            fileBuilder.build().writeTo(writeToFile)
        }

        /**
         * Emits one constant per value that has a name, in JSON order; values with a null name are
         * skipped.
         */
        fun buildEnumImpl(enumModelClass: ClassName, enumModel: EMEnumModelConfig) {
            val packagePath = enumModelClass.packageName
            val className = enumModelClass.simpleName

            val fileBuilder = FileSpec.builder(packagePath, className)
                .addType(
                    TypeSpec.enumBuilder(className)
                        .apply {
                            val constructor = FunSpec.constructorBuilder()
                            enumModel.values.forEach { value ->
                                val att = value.name ?: return@forEach
                                addEnumConstant(att)
                            }
                            primaryConstructor(constructor.build())
                        }
                        .build()
                )

            val classFile = writeToFile.resolve(packagePath.replace(".", "/") + "/" + className + ".kt").path
            if (File(classFile).exists()) {
                return
            }

            fileBuilder.build().writeTo(writeToFile)
        }

        /**
         * Resolves a generic argument only to another data model in packagePath, so a typeParam
         * that names an enum or a built-in type yields null.
         */
        fun getTypeParam(dataModelList: List<EMDataModelConfig>, typeParam: String?, packagePath: String): ClassName? {
            val modelConfig = dataModelList.find { it.modelClassName == typeParam } ?: return null
            return ClassName(packagePath, modelConfig.modelClassName!!)
        }

        /**
         * Data models are searched before enums, so a name used by both resolves to the data
         * model. Both kinds map to packagePath because they are generated into the same package.
         * Returns null when neither matches.
         */
        fun findTypeClassName(dataModelConfig: EMDataModelsConfig, type: String?, packagePath: String): ClassName? {
            val modelConfig = dataModelConfig.dataModels.find { it.modelClassName == type } ?: run {
                val enumConfig = dataModelConfig.enums.find { it.enumClassName == type } ?: return null
                return ClassName(packagePath, enumConfig.enumClassName!!)
            }
            return ClassName(packagePath, modelConfig.modelClassName!!)
        }
    }
}
