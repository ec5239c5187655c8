/*
 * Wraps the item_form_segmented layout: a LinearLayout root, a LinearLayout cell container, a
 * SegmentedControl and a title EMTextView. Callers either inflate through one of the overloads or
 * pass an existing root to bind. bind resolves the three children by id and only then calls the
 * private constructor, so every public field is non-null.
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
import com.fenlavo.emobakotlin.widgets.controls.EMTextView;

import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;

public final class ItemFormSegmentedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cellContainer;

  @NonNull
  public final SegmentedControl segmentedControl;

  @NonNull
  public final EMTextView txtTitle;

  /**
   * Private: instances come only from bind, after all three lookups succeed.
   */
  private ItemFormSegmentedBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cellContainer, @NonNull SegmentedControl segmentedControl,
      @NonNull EMTextView txtTitle) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.segmentedControl = segmentedControl;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFormSegmentedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormSegmentedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout params, while inflate
    // still returns the inflated root that bind needs.
    View root = inflater.inflate(R.layout.item_form_segmented, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, because it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFormSegmentedBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.cellContainer;
      LinearLayout cellContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellContainer == null) {
        break missingId;
      }

      id = R.id.segmentedControl;
      // The SegmentedControl type is inferred from this assignment, so a view of another class
      // under this id throws ClassCastException instead of being reported as missing.
      SegmentedControl segmentedControl = ViewBindings.findChildViewById(rootView, id);
      if (segmentedControl == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      EMTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ItemFormSegmentedBinding((LinearLayout) rootView, cellContainer, segmentedControl,
          txtTitle);
    }
    // id holds whichever lookup failed, for example R.id.segmentedControl when only the container
    // was found. getResourceName turns it into the package:type/entry text of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
