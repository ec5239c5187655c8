/*
 * Generates an empty class named from the app acronym, holding only an empty companion object, in
 * the comms package under the base package path. It is written only when the target file does not
 * exist yet, so later additions to it are kept.
 */
package com.fenlavo.generator

import com.fenlavo.emobakotlin.config.models.EMAppConfig
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.TypeSpec
import java.io.File

class EMAppUtilsGenerator constructor(val appConfig: EMAppConfig) {

    fun buildAppUtils() {
        val packageName =  "${appConfig.basePackagePath}.comms"
        val fileName = "${appConfig.appLevelAcronym}Utils"
        val fileBuilder = FileSpec.builder(packageName, fileName)

        val typeSpec = TypeSpec.classBuilder(fileName)

        typeSpec.addType(
            TypeSpec.companionObjectBuilder()
                .build()
        )
        fileBuilder.addType(typeSpec.build())
        val path = writeToFile.resolve(packageName.replace(".", "/")+"/$fileName.kt").path
        val file = File(path)
        if(!file.exists()) {
            fileBuilder.build().writeTo(writeToFile)
        }
    }
}
