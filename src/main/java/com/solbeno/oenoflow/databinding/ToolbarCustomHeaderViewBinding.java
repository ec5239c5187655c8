/*
 * Binds a toolbar header view inside a RelativeLayout root: a dropdown LinearLayout with an arrow
 * image, plus title and subtitle text views. inflate loads R.layout.toolbar_custom_header_view and
 * calls bind. bind looks up dropdown, ivDropdownArrow, txtNavSubTitle and txtNavTitle in that
 * order. It creates the binding only after all four resolve. The first one not found raises a
 * NullPointerException naming its id.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.widgets.controls.EMTextView;
import com.solbeno.oenoflow.R;

public final class ToolbarCustomHeaderViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout dropdown;

  @NonNull
  public final ImageView ivDropdownArrow;

  @NonNull
  public final EMTextView txtNavSubTitle;

  @NonNull
  public final EMTextView txtNavTitle;

  private ToolbarCustomHeaderViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout dropdown, @NonNull ImageView ivDropdownArrow,
      @NonNull EMTextView txtNavSubTitle, @NonNull EMTextView txtNavTitle) {
    this.rootView = rootView;
    this.dropdown = dropdown;
    this.ivDropdownArrow = ivDropdownArrow;
    this.txtNavSubTitle = txtNavSubTitle;
    this.txtNavTitle = txtNavTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarCustomHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the header inflates detached, and its root layout attributes have no
    // container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarCustomHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater. The parent only supplies LayoutParams, and
    // addView does any attaching, so true with a null parent fails there.
    View root = inflater.inflate(R.layout.toolbar_custom_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarCustomHeaderViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // findChildViewById searches only below rootView, so these four views must be descendants of
      // the root, not the root itself.
      id = R.id.dropdown;
      LinearLayout dropdown = ViewBindings.findChildViewById(rootView, id);
      if (dropdown == null) {
        break missingId;
      }

      id = R.id.ivDropdownArrow;
      ImageView ivDropdownArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivDropdownArrow == null) {
        break missingId;
      }

      id = R.id.txtNavSubTitle;
      EMTextView txtNavSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtNavSubTitle == null) {
        break missingId;
      }

      id = R.id.txtNavTitle;
      EMTextView txtNavTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtNavTitle == null) {
        break missingId;
      }

      // The RelativeLayout cast happens after every lookup, so a wrong root type surfaces only
      // once all four children are present.
      return new ToolbarCustomHeaderViewBinding((RelativeLayout) rootView, dropdown, ivDropdownArrow,
          txtNavSubTitle, txtNavTitle);
    }
    // id still holds the failed lookup. A header missing both text views reports txtNavSubTitle,
    // because it is checked before txtNavTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
