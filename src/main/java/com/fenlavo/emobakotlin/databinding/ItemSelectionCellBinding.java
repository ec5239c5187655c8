/*
 * Keeps typed references to the views of the item_selection_cell layout: a checkmark ImageView, a
 * separator view and an EMTextView label under a LinearLayout root. It matches
 * ItemMultiSelectionCellBinding field for field and in lookup order, and differs only in the
 * layout it inflates. bind finds ivCheckmark, separator and txtLabel in turn and throws a
 * NullPointerException naming the first one missing.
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

public final class ItemSelectionCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCheckmark;

  @NonNull
  public final View separator;

  @NonNull
  public final EMTextView txtLabel;

  private ItemSelectionCellBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCheckmark, @NonNull View separator, @NonNull EMTextView txtLabel) {
    this.rootView = rootView;
    this.ivCheckmark = ivCheckmark;
    this.separator = separator;
    this.txtLabel = txtLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectionCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectionCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent; otherwise parent just lends layout parameters
    // to the inflated root.
    View root = inflater.inflate(R.layout.item_selection_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectionCellBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // A null lookup breaks out with id still set to that view's id, so the message names the
    // missing view and not a later one.
    missingId: {
      id = R.id.ivCheckmark;
      ImageView ivCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckmark == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.txtLabel;
      EMTextView txtLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtLabel == null) {
        break missingId;
      }

      // Casting fails when the root is not a LinearLayout.
      return new ItemSelectionCellBinding((LinearLayout) rootView, ivCheckmark, separator,
          txtLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
