/*
 * Rewrites the Android manifest under rootDir in place so that it names the generated package,
 * application class and launcher activity. updateManifest reads the whole file into a string and
 * parses it into a DOM, refusing DOCTYPE declarations. It then overwrites one attribute on each of
 * the first manifest, application and activity elements, and serializes the tree back over the
 * same file with two-space indentation. No state is kept between calls; the file on disk is the
 * only state.
 */
package com.fenlavo.generator

import com.fenlavo.emobakotlin.config.models.EMAppConfig
import com.squareup.kotlinpoet.ClassName
import java.io.File
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.xml.sax.InputSource

class EMManifestHandler(
        val appConfig: EMAppConfig
) {

    /**
     * This function will update
     * AndroidManifest.xml
     */
    fun updateManifest(
            applicationClass: ClassName,
            activityClass: ClassName
    ) {
        // rootDir is a relative path, so this only finds the manifest when the generator runs from
        // the working directory that the top-level paths expect.
        val manifestPath = rootDir + "/AndroidManifest.xml"
        val file = File(manifestPath)
        val manifestXmlString = file.readText()
        val documentBuilderFactory = DocumentBuilderFactory.newInstance()
        // Reject DOCTYPE declarations so no external entities get resolved
        documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
        val documentBuilder = documentBuilderFactory.newDocumentBuilder()
        val document = documentBuilder.parse(InputSource(StringReader(manifestXmlString)))
        document.documentElement.normalize()

        // Update application package name
        val manifestNode = document.getElementsByTagName("manifest").item(0)

        // setNamedItem replaces any attribute with the same node name, so an existing package
        // value is overwritten rather than duplicated.
        val packageAttribute = document.createAttribute("package")
        packageAttribute.value = appConfig.basePackagePath
        manifestNode.attributes.setNamedItem(packageAttribute)

        // Update application
        val applicationNode = document.getElementsByTagName("application").item(0)

        val applicationNameAttribute = document.createAttribute("android:name")
        // For a ClassName with package com.example.application and simple name ABCApplication,
        // this yields com.example.application.ABCApplication.
        applicationNameAttribute.value = "${applicationClass.packageName}.${applicationClass.simpleName}"
        applicationNode.attributes.setNamedItem(applicationNameAttribute)

        // Update main activity
        val activityNode = document.getElementsByTagName("activity").item(0)

        // Only the first activity element in document order gets the activity class name; any
        // later activities keep their own.
        val activityNameAttribute = document.createAttribute("android:name")
        activityNameAttribute.value = "${activityClass.packageName}.${activityClass.simpleName}"
        activityNode.attributes.setNamedItem(activityNameAttribute)

        val tFactory = TransformerFactory.newInstance()
        val transformer = tFactory.newTransformer()
        transformer.setOutputProperty(OutputKeys.INDENT, "yes")
        // Set indent
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2")
        // Writing to the same File the text was read from replaces the original manifest on disk.
        transformer.transform(DOMSource(document), StreamResult(file))
    }
}
