/*
 * Rewrites the Android strings resource under rootDir so that the app name string carries the
 * configured app name. updateStrings reads the whole file and parses it into a DOM. It edits
 * matching elements in place, then writes the tree back over the same file with indentation.
 */
package com.fenlavo.generator

import com.fenlavo.emobakotlin.config.models.EMAppConfig
import org.w3c.dom.Element
import org.w3c.dom.Node
import java.io.File
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.xml.sax.InputSource

class EMResStringsUpdater(val appConfig: EMAppConfig) {
    fun updateStrings() {
        val stringsFilePath = rootDir + "/res/values/strings.xml"
        val stringsFile = File(stringsFilePath)
        val contents = stringsFile.readText()
        val factory = DocumentBuilderFactory.newInstance()
        val builder = factory.newDocumentBuilder()
        val doc = builder.parse(InputSource(StringReader(contents)))
        doc.documentElement.normalize()
        val elementsByTagName = doc.getElementsByTagName("string")
        for (i in 0 until elementsByTagName.length) {
            // getElementsByTagName returns only elements, so this check passes for each item and
            // guards the cast below.
            if(elementsByTagName.item(i).nodeType == Node.ELEMENT_NODE) {
                val nameElement = elementsByTagName.item(i) as Element
                // Only the app name entry gets appConfig.appName as its text.
                if(nameElement.attributes.getNamedItem("name")?.nodeValue == "app_name") {
                    nameElement.textContent = appConfig.appName
                }
            }
        }

        // Format XML
        val transformer = TransformerFactory.newInstance().newTransformer()
        // INDENT alone leaves the indent width to the transformer, so the extra property asks for
        // two spaces.
        transformer.setOutputProperty(OutputKeys.INDENT, "yes")
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2")
        transformer.transform(DOMSource(doc), StreamResult(stringsFile))
    }
}
