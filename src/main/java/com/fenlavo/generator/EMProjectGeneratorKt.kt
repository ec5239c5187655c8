@file:JvmName("EMProjectGeneratorKt")

package com.fenlavo.generator

import com.squareup.kotlinpoet.ClassName
import java.io.File

/**
 * All paths are relative to the working directory, so the generator must run two levels below the
 * project root.
 */
val configPath = "./../../app/src/main/assets/app_definitions"
val writeToFile = File("./../../app/src/main/java/")

// Paths from emoba
val emobaRootDir = "./../../emoba/emoba/src/main"

// Path from your main project,
// this is where the generated code belongs
// we will edit the manifest from here
val rootDir = "./../../app/src/main"

/**
 * Passed to every fragment build call; false means no helper views are generated.
 */
val addFragmentHelperViews = false

val stringType =  ClassName("kotlin", "String")
val list = ClassName("kotlin.collections", "List")
val mutableList = ClassName("kotlin.collections", "MutableList")

/**
 * Starts the generator in the working directory the paths above expect. With no arguments it runs
 * generate(); otherwise each argument names an EMProjectGenerator call, run in order:
 * generate, updateWebServices, updateUnitTests, updateCellModels, generateFragment <name>,
 * generateAppRoutes.
 */
fun main(args: Array<String>) {
    val generator = EMProjectGenerator()
    val commands = (if (args.isEmpty()) arrayOf("generate") else args).iterator()
    for (command in commands) {
        when (command) {
            "generate" -> generator.generate()
            "updateWebServices" -> generator.updateWebServices()
            "updateUnitTests" -> generator.updateUnitTests()
            "updateCellModels" -> generator.updateCellModels()
            "generateFragment" -> generator.generateFragment(commands.next())
            "generateAppRoutes" -> generator.generateAppRoutes()
            else -> throw IllegalArgumentException("unknown command $command")
        }
    }
}
