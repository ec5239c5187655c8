package com.fenlavo.generator

import com.fenlavo.emobakotlin.config.models.EMAppConfig
import java.io.File

/**
 * Points the app build file at the configured application id.
 */
class EMGradleHandler(val appConfig: EMAppConfig) {
    fun updateGradleFile() {
        // The path is relative to the working directory, so the task must run two levels below the
        // project root.
        val gradle = File("./../../app/build.gradle")
        val lines = gradle.readText().split("\n")
        val newLines = ArrayList<String>()
        // Every line mentioning the applicationId key as a whole word is replaced, including
        // comments containing it; longer keys such as applicationIdSuffix are kept.
        lines.forEach { line ->
            if (line.contains(Regex("\\bapplicationId\\b"))) {
                // Keep the text before "app" (the indentation) and replace the value
                newLines.add(line.split("app")[0] + "applicationId \"${appConfig.applicationId}\"")
            } else {
                newLines.add(line)
            }
        }
        gradle.writeText(newLines.joinToString("\n"))
    }
}
