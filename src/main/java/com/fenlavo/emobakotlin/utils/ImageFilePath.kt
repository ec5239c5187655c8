package com.fenlavo.emobakotlin.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * Turns an image Uri picked from the gallery into a file path.
 */
object ImageFilePath {
    /**
     * A file Uri gives its path; a content Uri gives the media store's file path when it has one,
     * otherwise a copy of the content in the cache folder.
     */
    fun getPath(context: Context, uri: Uri): String? {
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use { cursor ->
            val column = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
            // A missing column, an empty result or a null value falls through to copying the
            // content.
            if (column >= 0 && cursor.moveToFirst() && !cursor.isNull(column)) return cursor.getString(column)
        }
        // Each call gets a new name, so earlier copies are not overwritten and stay in the cache
        // folder.
        val copy = File(context.cacheDir, "picked-${System.currentTimeMillis()}")
        // Null when the content can't be opened.
        val input = context.contentResolver.openInputStream(uri) ?: return null
        input.use { copy.outputStream().use { out -> it.copyTo(out) } }
        return copy.absolutePath
    }
}
