/*
 * Generates a class named from the app acronym in the comms package, but only when its file is not
 * already on disk. Its companion object exposes the build environment and a lazily created shared
 * instance. The environment is read from the flavor of the BuildConfig in the base package. get()
 * creates the instance on its first call and returns that same one afterwards.
 */
package com.fenlavo.generator

import com.fenlavo.emobakotlin.config.models.EMAppConfig
import com.fenlavo.emobakotlin.models.enums.ApplicationEnv
import com.squareup.kotlinpoet.ClassName
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.FunSpec
import com.squareup.kotlinpoet.KModifier
import com.squareup.kotlinpoet.PropertySpec
import com.squareup.kotlinpoet.TypeSpec
import java.io.File

class EMAppStateGenerator constructor(val appConfig: EMAppConfig){

    fun buildAppState() {
        val packageName =  "${appConfig.basePackagePath}.comms"
        val fileName = "${appConfig.appLevelAcronym}AppState"
        val classNameObj = ClassName(
            packageName,
            fileName
        )
        // basePackagePath is forced non-null here, so a missing value throws at this point.
        val buildConfigClassNameObj = ClassName(
            appConfig.basePackagePath!!,
            "BuildConfig"
        )

        val fileBuilder = FileSpec.builder(packageName, fileName)

        val typeSpec = TypeSpec.classBuilder(fileName)

        // In the generated companion, the capitalised flavor must match an ApplicationEnv constant
        // name exactly, since valueOf throws otherwise; flavor staging would need a constant
        // Staging.
        typeSpec.addType(
            TypeSpec.companionObjectBuilder()
                .addProperty(
                    PropertySpec
                        .builder("appEnvironment", ApplicationEnv::class)
                        .mutable(false).initializer("%T.valueOf(%T.FLAVOR.capitalize())", ApplicationEnv::class, buildConfigClassNameObj).build()
                )
                .addProperty(
                    PropertySpec
                    .builder("instance", classNameObj.asNullable())
                    .addModifiers(KModifier.PRIVATE)
                    .mutable(true).initializer("null").build()
                )
                .addFunction(
                    FunSpec.builder("get")
                        .returns(classNameObj)
                        .beginControlFlow("if(instance == null)")
                        .addStatement("instance = %T()", classNameObj)
                        .endControlFlow()
                        .addStatement("return instance!!")
                        .build()
                )
                .build()
        )
        fileBuilder.addType(typeSpec.build())
        val path = writeToFile.resolve(packageName.replace(".", "/")+"/$fileName.kt").path
        val file = File(path)
        // An existing file is left untouched, so edits made to it after the first generation are
        // kept.
        if(!file.exists()) {
            fileBuilder.build().writeTo(writeToFile)
        }
    }
}
