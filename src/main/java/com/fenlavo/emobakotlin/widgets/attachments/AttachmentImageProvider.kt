/*
 * Lets a FragmentActivity attach photos from the camera or the gallery and prepares them for
 * upload. showImageChooser offers the chosen sources in a bottom sheet, checks the needed
 * permission and starts the activity with GALLERY_PICTURE or CAMERA_REQUEST. The host must forward
 * its result to onActivityResult, which compresses the image into the image base directory, keeps
 * its bitmap in selectedImages keyed by path and reports it to the listener. handleImageFileSize
 * later turns every kept image into a FormRequestPair. It scales down images larger than
 * maxImageSize and recompresses when the kept files together pass MAX_FILE_SIZE.
 */
package com.fenlavo.emobakotlin.widgets.attachments

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.StrictMode
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import com.fenlavo.emobakotlin.models.EMSize
import com.fenlavo.emobakotlin.models.FileType
import com.fenlavo.emobakotlin.models.FormRequestPair
import com.fenlavo.emobakotlin.services.models.AttachmentModel
import com.fenlavo.emobakotlin.utils.EMAppDetailUtils
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.EMPermissionsUtils
import com.fenlavo.emobakotlin.utils.ImageFilePath
import com.fenlavo.emobakotlin.widgets.bottomsheets.intentpicker.IntentManipUtils
import com.fenlavo.emobakotlin.widgets.bottomsheets.intentpicker.IntentPickerBottomSheetDialogFragment
import com.fenlavo.emobakotlin.widgets.bottomsheets.intentpicker.IntentPickerDelegate
import com.fenlavo.emobakotlin.widgets.bottomsheets.intentpicker.IntentPickerItem
import com.iceteck.silicompressorr.SiliCompressor
import com.next.androidintentlibrary.CameraIntents
import com.next.androidintentlibrary.GalleryIntents
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import timber.log.Timber

class AttachmentImageProvider(val  activity : FragmentActivity) {

    interface ImageResultListener {
        fun didReceiveImage(attachment: AttachmentModel)
    }

    enum class ImageChooserType {
        camera,
        selection
    }

    private val TAG: String = AttachmentImageProvider::class.java.simpleName

    /**
     * These are the request codes passed to startActivityForResult, and onActivityResult tells
     * gallery and camera results apart by them.
     */
    internal val GALLERY_PICTURE = 1
    internal var CAMERA_REQUEST = 0

    /**
     * This limits the summed size of all kept image files, in kilobytes (8192 KB, so 8 MB), and
     * handleImageCompression checks it.
     */
    private val MAX_FILE_SIZE = 8192L // Kilobyte

    private val FIRST_STAGE_COMPRESSION_QUALITY_LVL = 80
    private val SECOND_STAGE_COMPRESSION_QUALITY_LVL = 50

    /**
     * Holds twice the display width and height and is set only by initialize. handleImageFileSize
     * dereferences it with !!, so initialize must run before that call.
     */
    private var maxImageSize: EMSize? = null

    /**
     * Holds the images received so far, keyed by the absolute path of their compressed file. The
     * shown code only adds entries, so each handleImageFileSize call covers every image received
     * since this provider was created.
     */
    private var selectedImages: MutableMap<String, Bitmap> = HashMap()
    private var imageResultListener: ImageResultListener? = null

    /**
     * The camera is told to write to this name inside the image base directory, and
     * onActivityResult reads the same name back. As a result, every capture targets the same file.
     */
    private val  cameraImageFileName = "debug_cs_image.jpg"

    fun setImageResultListener(imageResultListener: ImageResultListener): AttachmentImageProvider {
        this.imageResultListener = imageResultListener
        return this
    }

    fun initialize(): AttachmentImageProvider {
        val displayMetrics = EMDrawingUtils.getDisplayMetrics(activity)
        maxImageSize = EMSize(displayMetrics.width * 2, displayMetrics.height * 2)
        return this
    }

    /**
     * Does nothing unless resultCode is RESULT_OK. Both branches compress the source into the
     * image base directory, decode the compressed file and record it in selectedImages. The
     * listener is notified only when a bitmap was decoded.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, imageReturnedIntent: Intent?) {
        var realPath: String? = ""
        var decodedBitmap: Bitmap? = null
        if (resultCode == Activity.RESULT_OK) {
            val baseDir = EMAppDetailUtils.getBaseFileDirectory(activity, FileType.Image)
            val baseDirFile = File(baseDir)
            if (requestCode == GALLERY_PICTURE) {
                imageReturnedIntent?.let { returnedIntent ->
                    val selectedImage = returnedIntent.data
                    selectedImage?.let {
                        // The gallery returns a content Uri, and ImageFilePath turns it into a
                        // file path that SiliCompressor can read.
                        val ePath = ImageFilePath.getPath(activity, it)
                        val compressedImage = SiliCompressor.with(activity).compress(File(ePath).absolutePath, baseDirFile)
                        val realFile = File(compressedImage).absoluteFile
                        decodedBitmap = BitmapFactory.decodeFile(realFile.absolutePath)
                        realPath = realFile.absolutePath
                        selectedImages[realFile.absolutePath] = decodedBitmap!!
                    }
                }
            } else if (requestCode == CAMERA_REQUEST) {

                // The photo is read from the fixed file that showImageChooser told the camera to
                // write, not from the returned intent.
                val path: String? = EMAppDetailUtils.getBaseFileDirectory(activity, FileType.Image)
                val cameraFile = File(path, cameraImageFileName)

                val compressedImage = SiliCompressor.with(activity).compress(cameraFile.absolutePath, baseDirFile)
                val realFile = File(compressedImage).absoluteFile
                realPath = realFile.absolutePath
                decodedBitmap = BitmapFactory.decodeFile(realFile.absolutePath)
                // Adding the image to queue to upload
                selectedImages[realFile.absolutePath] = decodedBitmap!!
            }

            decodedBitmap?.let {
                imageResultListener?.didReceiveImage(AttachmentModel(it, File(realPath!!)))
            }
        }
    }

    /**
     * Both sources are offered unless the caller passes a narrower list.
     */
    fun showImageChooser(imageChooserTypes : List<ImageChooserType> = mutableListOf(ImageChooserType.camera, ImageChooserType.selection)) {

        val tempFile = File(EMAppDetailUtils.getBaseFileDirectory(activity, FileType.Image))

        val cameraTempPath = Uri.fromFile(tempFile)
        val cameraIntent = CameraIntents.from(activity)
                .capturePhoto(cameraTempPath, cameraImageFileName)
                .build()
        val galleryIntent =  GalleryIntents.from(activity).pickImage().build()

        val intentPickerItems : ArrayList<IntentPickerItem> = arrayListOf()

        // Adding all choosen intent items as the CAMERA intent and the GALLERY intent.
        if(imageChooserTypes.contains(ImageChooserType.camera)) {
            // The label and icon are taken from the first app that resolves the intent.
            val cameraResolveIntents = IntentManipUtils.lookUp(activity, cameraIntent)
            val cameraLabel = cameraResolveIntents[0].resolveInfo.loadLabel(activity.packageManager).toString()
            val cameraIcon = cameraResolveIntents[0].resolveInfo.loadIcon(activity.packageManager)

            intentPickerItems.add(IntentPickerItem(intent = cameraIntent, label = cameraLabel, imageDrawable = cameraIcon))
        }

        // Adding gallery intent selection if set.
        if(imageChooserTypes.contains(ImageChooserType.selection)) {

            val galleryResolveIntents = IntentManipUtils.lookUp(activity, galleryIntent)
            val galleryLabel = galleryResolveIntents[0].resolveInfo.loadLabel(activity.packageManager).toString()
            val galleryIcon = galleryResolveIntents[0].resolveInfo.loadIcon(activity.packageManager)
            intentPickerItems.add(IntentPickerItem(intent = galleryIntent, label = galleryLabel, imageDrawable = galleryIcon))

        }

        val bottomSheetIntentPicker =  IntentPickerBottomSheetDialogFragment().setTitle("Select Photo using").setIntentList(intentPickerItems)
        bottomSheetIntentPicker.setIntentPickerDelegate(object : IntentPickerDelegate {
            override fun intentSelected(intentPickerItem: IntentPickerItem) {

                val selectedIntent =  intentPickerItem.intent

                // The picked item is identified by its intent action. ACTION_PICK needs
                // READ_EXTERNAL_STORAGE and ACTION_IMAGE_CAPTURE needs CAMERA, and the activity
                // starts only inside the permission callback.
                if (selectedIntent.action == Intent.ACTION_PICK) {
                    EMPermissionsUtils.checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) { activity.startActivityForResult(selectedIntent, GALLERY_PICTURE) }

                } else if (selectedIntent.action == MediaStore.ACTION_IMAGE_CAPTURE) {
                    EMPermissionsUtils.checkPermission(activity, Manifest.permission.CAMERA) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            try {
                                val m = StrictMode::class.java.getMethod("disableDeathOnFileUriExposure")
                                m.invoke(null)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                        try {
                            activity.startActivityForResult(selectedIntent, CAMERA_REQUEST)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // The sheet is dismissed on every pick, right after the permission check is
                // started, whatever its outcome.
                bottomSheetIntentPicker.dismiss()
            }

        })
        bottomSheetIntentPicker.show(activity.supportFragmentManager, bottomSheetIntentPicker.tag)
    }

    /**
     * The order of the returned pairs follows HashMap iteration, which need not match the order in
     * which the images were added.
     */
    fun handleImageFileSize() : List<FormRequestPair> {
        val imageRequestPairs: MutableList<FormRequestPair> = ArrayList()
        selectedImages.entries.forEach { entry ->

            val imageFile = File(entry.key)
            val imageToBitmapSort = entry.value // image as a bitmap

            val newSize : EMSize? = maxImageSize

            // An image beyond maxImageSize is resized and stored as a new file. If storing returns
            // null, the unresized file is used instead.
            val needsResize = EMDrawingUtils.imageNeedsResize(imageToBitmapSort, newSize!!)

            if(needsResize) {
                val  resized = EMDrawingUtils.handleImageSize(imageToBitmapSort, newSize)
                val storedFile =  EMDrawingUtils.ScreenshotHelper.store(activity, resized)

                if(storedFile != null) {
                    imageRequestPairs.add(handleImageCompression(storedFile))

                }else {
                    imageRequestPairs.add(handleImageCompression(imageFile))
                }

            }else {
                imageRequestPairs.add(handleImageCompression(imageFile))
            }
        }

        return imageRequestPairs
    }

    /**
     * The decision to recompress depends on the total of all kept images, not on this file alone.
     * With two kept files of 5000 KB each, the total of 10000 KB passes 8192, so every file handed
     * in here is recompressed, including a resized one.
     */
    private fun handleImageCompression(originalFile: File): FormRequestPair {
        if (getImagesTotalFilesize() > MAX_FILE_SIZE) {
            Timber.d("handleImageCompression: COMPRESS")
            val baseDir = EMAppDetailUtils.getBaseFileDirectory(activity, FileType.Image)
            val baseDirFile = File(baseDir)
            val compressedImagePath = SiliCompressor.with(activity).compress(originalFile.absolutePath, baseDirFile)
            val compressedImage = File(compressedImagePath)
            return FormRequestPair(compressedImage.name, compressedImage.absolutePath)

        }else {
            Timber.d("handleImageCompression: NO COMPRESS")
            return FormRequestPair(originalFile.name, originalFile.absolutePath)

        }


    }

    /**
     * Sums the kept files in whole kilobytes, dividing each file's length by 1024 separately. A
     * 1500-byte file therefore counts as 1 KB, and a missing file counts as 0.
     */
    private fun getImagesTotalFilesize(): Long {
        var filesize: Long = 0
        selectedImages.entries.forEach { entry ->

            val filePath: String = entry.key
            filesize += File(filePath).length() / 1024
        }
        return filesize
    }

}
