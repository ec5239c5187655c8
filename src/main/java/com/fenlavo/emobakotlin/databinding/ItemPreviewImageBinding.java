/*
 * Keeps typed references to the views of the item_preview_image layout: a delete ImageView, a
 * RoundedImageView and an EMTextView for the file size under a LinearLayout root. The inflate
 * overloads build the tree and pass its root to bind. bind looks up btnDelete, imageView and
 * txtFileSize in turn and throws a NullPointerException naming the first one missing.
 */
package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.R;
import com.fenlavo.emobakotlin.widgets.controls.EMTextView;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemPreviewImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final RoundedImageView imageView;

  @NonNull
  public final EMTextView txtFileSize;

  private ItemPreviewImageBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnDelete,
      @NonNull RoundedImageView imageView, @NonNull EMTextView txtFileSize) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.imageView = imageView;
    this.txtFileSize = txtFileSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPreviewImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPreviewImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters here; the view is added to it below when attachToParent
    // is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_preview_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPreviewImageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each lookup sets id first, so a break leaves the id of the missing view; if btnDelete and
    // imageView are found but txtFileSize is not, the message names txtFileSize.
    missingId: {
      id = R.id.btnDelete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.imageView;
      RoundedImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.txtFileSize;
      EMTextView txtFileSize = ViewBindings.findChildViewById(rootView, id);
      if (txtFileSize == null) {
        break missingId;
      }

      // Casting fails when the root is not a LinearLayout.
      return new ItemPreviewImageBinding((LinearLayout) rootView, btnDelete, imageView,
          txtFileSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
