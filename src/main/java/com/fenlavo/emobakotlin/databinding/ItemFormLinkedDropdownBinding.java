/*
 * Binds the item_form_linked_dropdown layout to typed fields: a LinearLayout root holding a
 * RelativeLayout cell, an arrow ImageView, and title and value EMTextViews. Both inflate overloads
 * end in bind, and bind is the only caller of the private constructor, so an instance exists only
 * when all four children were found. Fields are final and set once.
 */
package com.fenlavo.emobakotlin.databinding;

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

import com.fenlavo.emobakotlin.R;
import com.fenlavo.emobakotlin.widgets.controls.EMTextView;

public final class ItemFormLinkedDropdownBinding implements ViewBinding {
  /**
   * Private, so callers reach the root through getRoot, which types it as LinearLayout rather than
   * plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout cellContainer;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final EMTextView txtTitle;

  @NonNull
  public final EMTextView txtValue;

  private ItemFormLinkedDropdownBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout cellContainer, @NonNull ImageView ivArrow,
      @NonNull EMTextView txtTitle, @NonNull EMTextView txtValue) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.ivArrow = ivArrow;
    this.txtTitle = txtTitle;
    this.txtValue = txtValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFormLinkedDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormLinkedDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent; a given parent only shapes the root's layout params, and the attaching is done
    // below.
    View root = inflater.inflate(R.layout.item_form_linked_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFormLinkedDropdownBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    // Lookups run in field order, so when several children are absent only the first one is named.
    missingId: {
      id = R.id.cellContainer;
      RelativeLayout cellContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellContainer == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      EMTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtValue;
      EMTextView txtValue = ViewBindings.findChildViewById(rootView, id);
      if (txtValue == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemFormLinkedDropdownBinding((LinearLayout) rootView, cellContainer, ivArrow,
          txtTitle, txtValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
