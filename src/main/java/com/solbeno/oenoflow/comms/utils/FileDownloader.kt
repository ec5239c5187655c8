/*
 * Downloads a file from a URL into the app's base file directory for FileType.Other and reports
 * the result through callbacks. getFile first deletes earlier copies matching documentName. It
 * then starts a DownloadFile background task, which creates the target file and streams the HTTP
 * response into it through downloadFile. Both callbacks run on the task's background thread, not
 * the main thread.
 */
package com.solbeno.oenoflow.comms.utils

import android.content.Context
import android.os.AsyncTask
import com.fenlavo.emobakotlin.models.FileType
import com.fenlavo.emobakotlin.utils.EMAppDetailUtils
import timber.log.Timber
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

object FileDownloader {

    fun getFile(context: Context, fileUrl: String, fileName: String, documentName: String, downloadedCallback: (File) -> Unit,
                downloadFailureCallback: (Exception) -> Unit) {
        // If the base directory resolves to null, nothing is deleted, no task starts and neither
        // callback fires.
        EMAppDetailUtils.getBaseFileDirectory(context, FileType.Other)?.let { fileDir ->
            File(fileDir).listFiles()?.forEach { file ->
                if (file.name.contains(documentName)) {
                    // Matching is by substring, so documentName "invoice" also removes
                    // "invoice_2.pdf".
                    file.delete()
                }
            }
            // doInBackground reads the URL at index 0 and the file name at index 1, so this
            // argument order must be kept.
            DownloadFile(context, downloadedCallback, downloadFailureCallback).execute(fileUrl, fileName)
        }
    }

    /**
     * 1,048,576 bytes, used as the size of the copy buffer.
     */
    private const val MEGABYTE = 1024 * 1024
    /**
     * Despite its name, directory is the target file that FileOutputStream opens and overwrites.
     */
    private fun downloadFile(fileUrl: String, directory: File) {
        try {
            val url = URL(fileUrl)
            val urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.connect()
            val inputStream = urlConnection.inputStream
            val fileOutputStream = FileOutputStream(directory)
            val totalSize = urlConnection.contentLength

            val buffer = ByteArray(MEGABYTE)
            // A read may fill only part of the buffer, so only bufferLength bytes are written;
            // read returns -1 at end of stream, which ends the loop.
            do {
                val bufferLength = inputStream.read(buffer)
                if (bufferLength <= 0) {
                    break
                }
                fileOutputStream.write(buffer, 0, bufferLength)
            } while (true)
            fileOutputStream.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            throw e
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            throw e
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        }
    }

    private class DownloadFile(private val context: Context, private val downloadedCallback: (File) -> Unit,
                               private val downloadFailureCallback: (Exception) -> Unit) : AsyncTask<String, Void, Void>() {
        override fun doInBackground(vararg strings: String): Void? {
            val fileUrl = strings[0]
            val fileName = strings[1]
            // The directory is resolved again here; a null result returns without calling either
            // callback.
            EMAppDetailUtils.getBaseFileDirectory(context, FileType.Other)?.let { fileDir ->
                val file = File(fileDir, fileName)
                try {
                    file.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                    Timber.e(e)
                    // The failure is reported, but execution still goes on to the download attempt
                    // below.
                    downloadFailureCallback(e)
                }
                try {
                    downloadFile(fileUrl, file)
                } catch (e: IOException) {
                    Timber.e(e)
                    downloadFailureCallback(e)
                    // Returning here keeps downloadedCallback from also firing after a failed
                    // download.
                    return null
                }
                downloadedCallback(file)
            }
            return null
        }
    }
}
