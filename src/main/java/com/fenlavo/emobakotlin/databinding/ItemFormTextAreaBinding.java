/*
 * Maps the item_form_text_area layout onto fields: a LinearLayout root containing a LinearLayout
 * cell, an EMEditText value field and an EMTextView title. The static inflate methods create the
 * tree and all lead into bind. bind checks the three children in order and constructs the holder
 * only when none is missing.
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

public final class ItemFormTextAreaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cellContainer;

  @NonNull
  public final EMEditText etValue;

  @NonNull
  public final EMTextView txtTitle;

  /**
   * Stores the views as given; bind has already checked each one, so no null checks are repeated
   * here.
   */
  private ItemFormTextAreaBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cellContainer, @NonNull EMEditText etValue,
      @NonNull EMTextView txtTitle) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.etValue = etValue;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFormTextAreaBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate with no parent; the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormTextAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the inflated root itself, which bind requires; a
    // non-null parent still supplies its layout params.
    View root = inflater.inflate(R.layout.item_form_text_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFormTextAreaBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.cellContainer;
      LinearLayout cellContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellContainer == null) {
        break missingId;
      }

      id = R.id.etValue;
      // findChildViewById searches beneath rootView, so the root view itself is never matched,
      // even if it carried this id.
      EMEditText etValue = ViewBindings.findChildViewById(rootView, id);
      if (etValue == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      EMTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ItemFormTextAreaBinding((LinearLayout) rootView, cellContainer, etValue, txtTitle);
    }
    // Runs only after a break, with id set to the failed lookup, for example R.id.etValue if the
    // cell was found but the edit field was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
