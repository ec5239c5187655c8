/*
 * Generates the DBFlow database class as two files. The first is an open Gen base that extends
 * EMDBFlowDatabase and is rewritten on every run; its companion holds the database name, the
 * version and two helper functions. The second is a subclass carrying the Database annotation,
 * written only if its file does not exist yet. buildDatabase derives the Gen class's package and
 * name from databaseClass, then writes the base before the subclass. The helpers look the database
 * up through FlowManager by the subclass, since that is the class carrying the Database
 * annotation.
 */
package com.fenlavo.generator

import com.fenlavo.emobakotlin.config.models.EMAppConfig
import com.fenlavo.emobakotlin.services.EMDBFlowDatabase
import com.raizlabs.android.dbflow.annotation.Database
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.Delete
import com.raizlabs.android.dbflow.structure.ModelAdapter
import com.squareup.kotlinpoet.AnnotationSpec
import com.squareup.kotlinpoet.ClassName
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.FunSpec
import com.squareup.kotlinpoet.KModifier
import com.squareup.kotlinpoet.ParameterizedTypeName.Companion.parameterizedBy
import com.squareup.kotlinpoet.PropertySpec
import com.squareup.kotlinpoet.TypeSpec
import com.squareup.kotlinpoet.asClassName
import java.io.File

class EMDatabaseGenerator(val appConfig: EMAppConfig) {

    fun buildDatabase(databaseClass: ClassName, modelList: Array<ClassName>) {
        // Only a .comms. segment is rewritten, so com.example.comms.db becomes
        // com.example.generated.comms.db. A package without that segment leaves the Gen class in
        // the same package as the subclass. A class named AppDb gets AppDbGen.
        val databaseGenPackage = databaseClass.packageName.replace(".comms.", ".generated.comms.")
        val databaseGenClass = ClassName(databaseGenPackage, "${databaseClass.simpleName}Gen")
        buildDatabaseGen(databaseGenClass, databaseClass)
        buildDatabaseImpl(databaseClass, databaseGenClass)
    }

    /**
     * databaseSubClassName is the annotated subclass; it is referenced inside the generated
     * statements through %T, so KotlinPoet adds its import.
     */
    private fun buildDatabaseGen(databaseGenClassName: ClassName, databaseSubClassName: ClassName) {
        val className = databaseGenClassName.simpleName
        // NAME strips spaces from appName and lowercases it before appending _db, so My App gives
        // myapp_db, and a null appName gives the text null_db. VERSION is always written as 1.
        // clearDB runs a Delete over every model class registered for the database, and
        // getDbModels returns that database's model adapters.
        FileSpec.builder(databaseGenClassName.packageName, className)
            .addType(
                TypeSpec.classBuilder(className)
                    .superclass(EMDBFlowDatabase::class)
                    .addModifiers(KModifier.OPEN)
                    .addType(
                        TypeSpec.companionObjectBuilder()
                            .addProperty(
                                PropertySpec.builder("NAME", String::class)
                                    .addModifiers(KModifier.CONST)
                                    .mutable(false)
                                    .initializer("\"" + appConfig.appName?.replace(" ", "")?.toLowerCase() + "_db\"")
                                    .build()
                            )
                            .addProperty(
                                PropertySpec.builder("VERSION", Int::class)
                                    .addModifiers(KModifier.CONST)
                                    .mutable(false)
                                    .initializer("1")
                                    .build()
                            )
                            .addFunction(
                                FunSpec.builder("clearDB")
                                    .addStatement("val modelClasses = %T.getDatabase(%T::class.java).modelClasses", FlowManager::class.java, databaseSubClassName)
                                    .addStatement("%T.tables(*modelClasses.toTypedArray())", Delete::class.java)
                                    .build()
                            )
                            .addFunction(
                                FunSpec.builder("getDbModels")
                                    .returns(ClassName("kotlin.collections", "List").parameterizedBy(ModelAdapter::class.java.asClassName().parameterizedBy(ClassName("kotlin", "Any"))))
                                    .addStatement("val db = %T.getDatabase(%T::class.java)", FlowManager::class.java, databaseSubClassName)
                                    .addStatement("return db.modelAdapters")
                                    .build()
                            )
                            .build()
                    )
                    .build()
            )
            .build()
            .writeTo(writeToFile)
    }

    /**
     * Writes the editable subclass. Its Database annotation reads name and version from the Gen
     * companion by simple name, and its companion carries a Kdoc example showing how to declare
     * migrations.
     */
    private fun buildDatabaseImpl(databaseClass: ClassName, databaseGenClass: ClassName) {
        val packagePath = databaseClass.packageName
        val className = databaseClass.simpleName
        val classPath = ClassName(packagePath, className)

        val fileBuilder = FileSpec.builder(packagePath, className)
            .addType(
                TypeSpec.classBuilder(className)
                    .superclass(databaseGenClass)
                    .addAnnotation(
                        AnnotationSpec.builder(Database::class)
                            .addMember("name = " + databaseGenClass.simpleName + ".NAME")
                            .addMember("version = " + databaseGenClass.simpleName + ".VERSION")
                            .build()
                    )
                    .addType(
                        TypeSpec.companionObjectBuilder()
                            .addKdoc(
                                "        *** Refer to the example below for creating migrations: ***\n" +
                                "        IMPORTANT: This migration must go inside the companion object as DBFlow requires it to be a static class within the Database class.\n" +
                                "        NOTE: You can alternatively create SQL scripts and place them under /assets/migrations/DATABASE_NAME/VERSION_NUMBER.sql\n" +
                                "\n" +
                                "        @Migration(version = 2, database = QBDatabase::class)\n" +
                                "        open class AddEmailToContactModelMigration : AlterTableMigration<QPContact>(QPContact::class.java){\n" +
                                "            override fun onPreMigrate() {\n" +
                                "                addColumn(SQLiteType.TEXT, \"email\")\n" +
                                "            }\n" +
                                "        }"
                            )
                            .build()
                    )
                    .build()
            )

        // An existing implementation file is never overwritten
        val classFile = writeToFile.resolve(packagePath.replace(".", "/") + "/" + className + ".kt").path
        // The path mirrors the package as folders under writeToFile, for example
        // com/example/comms/db/AppDb.kt, so a hand-edited subclass survives regeneration while its
        // Gen base is replaced.
        if (File(classFile).exists()) {
            return
        }

        fileBuilder.build().writeTo(writeToFile)
    }
}
