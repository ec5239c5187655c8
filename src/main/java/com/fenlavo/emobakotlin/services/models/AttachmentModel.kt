/*
 * Pairs a Bitmap with the File that getAttachmentsList uploads for it.
 */
package com.fenlavo.emobakotlin.services.models

import android.graphics.Bitmap
import java.io.File

class AttachmentModel(val bitmap: Bitmap, val attachmentFile: File)
