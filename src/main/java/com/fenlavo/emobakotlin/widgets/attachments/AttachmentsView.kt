/*
 * Shows a horizontal, scrollable strip of image attachments followed by an add button, and keeps a
 * backing list of AttachmentModel in step with it. Each change made here (an image from the
 * provider, a new list from setAttachments, or a confirmed delete) ends by calling constructView,
 * which clears the container and rebuilds every preview from the list. Each preview shows a
 * center-cropped thumbnail, the file size in kilobytes, a tap that opens the full image and a
 * delete button that fades the preview before removing its attachment. The add button does nothing
 * until a provider is set, because its click goes through the nullable provider.
 */
package com.fenlavo.emobakotlin.widgets.attachments

import android.animation.Animator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.databinding.ViewAttachmentsBinding
import com.fenlavo.emobakotlin.fragments.devtools.EMPhotoViewerFragment
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.services.models.AttachmentModel
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.fenlavo.emobakotlin.widgets.modals.EMDialog
import java.io.File

class AttachmentsView : LinearLayout {
    internal lateinit var binding: ViewAttachmentsBinding
    /**
     * The previews are rebuilt from this list, so the child at position i of the container shows
     * attachments[i], and the add button sits after the last preview.
     */
    private var attachments = mutableListOf<AttachmentModel>()
    private var provider: AttachmentImageProvider? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Inflates the layout into this view and applies the style config's colors and font size when
     * one exists. It then builds the strip, which at this point holds only the add button because
     * the list is still empty.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        var inflater = LayoutInflater.from(getContext())

        binding = ViewAttachmentsBinding.inflate(inflater, this, true)
        orientation = HORIZONTAL

        EMAppConfigManager.styleConfig?.let {
            binding.separator.setBackgroundColor(it.listSeparatorColor)
            binding.txtAttachments.setTextColor(it.listSectionTextColor)
            binding.txtAttachments.textSize = it.listRowFontSize.toFloat()
        }
        constructView()
    }

    /**
     * Same setup as the three-argument constructor, for the four-argument super constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        var inflater = LayoutInflater.from(getContext())

        binding = ViewAttachmentsBinding.inflate(inflater, this, true)
        orientation = HORIZONTAL

        EMAppConfigManager.styleConfig?.let {
            binding.separator.setBackgroundColor(it.listSeparatorColor)
            binding.txtAttachments.setTextColor(it.listSectionTextColor)
            binding.txtAttachments.textSize = it.listRowFontSize.toFloat()
        }
        constructView()
    }

    /**
     * Clearing all children first keeps repeated rebuilds from stacking duplicates. For example,
     * two attachments give previews at children 0 and 1 and the add button at child 2.
     */
    private fun constructView() {
        binding.attachmentContainer.removeAllViews()
        this.attachments.forEachIndexed { index, attachment ->
            binding.attachmentContainer.addView(
                createPreviewImage(attachment.bitmap, attachment.attachmentFile.path, binding.attachmentContainer, index)
            )
        }
        binding.attachmentContainer.addView(
            createAddButton()
        )
        // Asks the scroll view to go to its right end so that the add button and the newest image
        // come into view.
        binding.scrollView.fullScroll(FOCUS_RIGHT)
    }

    private fun createAddButton() : View {
        val addButtonView = LayoutInflater.from(getContext()).inflate(R.layout.item_button_add_image, null, false) as LinearLayout
        addButtonView.setOnClickListener {
            // Offers both gallery selection and camera capture.
            provider?.showImageChooser(mutableListOf(AttachmentImageProvider.ImageChooserType.selection, AttachmentImageProvider.ImageChooserType.camera))
        }
        val addImage = addButtonView.findViewById<ImageView>(R.id.ivAdd)
        EMAppConfigManager.styleConfig?.let {
            // Tints the plus icon with the row label color.
            addImage.drawable.setColorFilter(it.listRowTextLabelColor, PorterDuff.Mode.SRC_ATOP)
        }

        return addButtonView
    }

    /**
     * viewIndex must be a valid index into attachments because the attachment is read from it;
     * constructView supplies it from forEachIndexed.
     */
    private fun createPreviewImage(selectedImage : Bitmap, path : String?, previewContainer : LinearLayout, viewIndex : Int) : View {
        val previewView = LayoutInflater.from(getContext()).inflate(R.layout.item_preview_image, null, false) as LinearLayout
        previewView.tag = viewIndex
        // The attachment is kept by reference so the delete handler can find it later even if the
        // indexes have shifted.
        val attachment = attachments[viewIndex]

        val compressedImagePreview = previewView.findViewById<ImageView>(R.id.imageView)
        // The 70 dp size is converted to pixels for a square thumbnail, while the uncropped bitmap
        // is kept for the full-screen viewer.
        val previewSize = EMDrawingUtils.dpToPx(getContext(), 70)
        val croppedImage = EMDrawingUtils.centerCropBitmap(selectedImage, Size(previewSize, previewSize))
        compressedImagePreview.setImageBitmap(croppedImage)
        compressedImagePreview.setOnClickListener {
            val photoViewer = EMPhotoViewerFragment()
            photoViewer.imageBitmap = selectedImage
            // The hosting context must be a FragmentActivity, or this cast throws.
            EMFragManager.get(getContext() as FragmentActivity).addFragment(
                EMFragManager.modalFragmentContainerId,
                photoViewer
            )
        }

        val txtSize = previewView.findViewById<EMTextView>(R.id.txtFileSize)
        // A null path throws here.
        val imageFile = File(path!!)
        // Converts bytes to kilobytes, so 153600 bytes shows as 150.00KB. A file that does not
        // exist reports length 0 and shows 0.00KB.
        val fileSize = imageFile.length().toDouble() / 1024
        val dispFileSize = String.format("%.2fKB", fileSize)
        txtSize.text = dispFileSize
        EMAppConfigManager.styleConfig?.let {
            txtSize.setTextColor(it.listRowTextLabelColor)
        }

        val deleteImage = previewView.findViewById<ImageView>(R.id.btnDelete)
        deleteImage.setOnClickListener {
            EMDialog.EMDialogBuilder(getContext()!!,  EMDialog.ModalType.Message)
                .setTitle("Remove")
                .setMsg("Are you sure you want to remove this image?")
                .setCancelBtnText("Cancel")
                .setupOkButton("Yes, Delete", okCallback = { response ->
                    // Fade the preview out, then drop it from the list
                    binding.attachmentContainer.getChildAt(attachments.indexOfFirst { it === attachment })?.animate()
                        ?.setDuration(200)
                        ?.alpha(0f)?.setListener(object: Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator) {
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                // The attachment is looked up by identity in the current list, so
                                // an earlier change or a second confirmation cannot remove another one.
                                val currentIndex = attachments.indexOfFirst { it === attachment }
                                // The guard skips removal when the attachment is already gone.
                                if (currentIndex >= 0) attachments.removeAt(currentIndex)
                                constructView()
                            }

                            override fun onAnimationCancel(animation: Animator) {
                            }

                            override fun onAnimationStart(animation: Animator) {
                            }

                        })

                })
                .build()
                .show()
        }
        return previewView
    }

    fun setImageProvider(provider: AttachmentImageProvider) : AttachmentsView {
        this.provider = provider
        // Each received image is appended and the strip is rebuilt, so the new preview appears
        // just before the add button.
        provider?.setImageResultListener(object: AttachmentImageProvider.ImageResultListener {
            override fun didReceiveImage(attachment: AttachmentModel) {
                attachments.add(attachment)

                constructView()
            }
        })

        // Returns this so that calls can be chained.
        return this;
    }

    fun setAttachments(attachments: MutableList<AttachmentModel>) : AttachmentsView {
        // Keeps the caller's list itself, so later adds and deletes change that same list.
        this.attachments = attachments

        constructView()
        return this
    }

    /**
     * Returns the same list that backs the view, not a snapshot.
     */
    fun getAttachments() : List<AttachmentModel> {
        return this.attachments
    }


}
