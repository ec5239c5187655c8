/*
 * Keeps typed references to the views of the item_model_edit_text layout: an EMEditText and an
 * EMTextView label under a LinearLayout root. Both inflate overloads build the tree and pass its
 * root to bind. bind finds editText first and itemLabel second, and builds the instance only when
 * both exist.
 */
package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.R;
import com.fenlavo.emobakotlin.widgets.controls.EMEditText;
import com.fenlavo.emobakotlin.widgets.controls.EMTextView;

public final class ItemModelEditTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EMEditText editText;

  @NonNull
  public final EMTextView itemLabel;

  private ItemModelEditTextBinding(@NonNull LinearLayout rootView, @NonNull EMEditText editText,
      @NonNull EMTextView itemLabel) {
    this.rootView = rootView;
    this.editText = editText;
    this.itemLabel = itemLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModelEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModelEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; the view is added to it below just when
    // attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_model_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemModelEditTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // On a null lookup the break leaves id set to the missing view's id, and the resource name of
    // that id becomes the exception message.
    missingId: {
      id = R.id.editText;
      EMEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.itemLabel;
      EMTextView itemLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new ItemModelEditTextBinding((LinearLayout) rootView, editText, itemLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
