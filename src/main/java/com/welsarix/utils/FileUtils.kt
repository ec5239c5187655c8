/*
 * Copies a stream into a file in 4096-byte chunks. Both the input and the file output stream are
 * closed when done, even if a read or write throws.
 */
package com.welsarix.utils

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

object FileUtils {

    fun copyStreamToFile(inputStream: InputStream, outputFile: File) {
        inputStream.use { input ->
            val outputStream = FileOutputStream(outputFile)
            outputStream.use { fileOut ->
                val buffer = ByteArray(4096)
                while (true) {
                    val byteCount = input.read(buffer)
                    // read returns -1 at end of stream; a count of 0 just writes nothing and
                    // loops.
                    if (byteCount < 0) break
                    fileOut.write(buffer, 0, byteCount)
                }
                fileOut.flush()
            }
        }
    }
}
