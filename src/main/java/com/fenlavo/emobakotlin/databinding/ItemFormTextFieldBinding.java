/*
 * Binds the item_form_text_field layout: a LinearLayout root, a RelativeLayout cell container, an
 * EMEditText value field and an EMTextView title. A caller inflates it with either inflate
 * overload or binds an existing root. bind is the single place that resolves the children and
 * calls the private constructor.
 */
package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.R;
import com.fenlavo.emobakotlin.widgets.controls.EMEditText;
import com.fenlavo.emobakotlin.widgets.controls.EMTextView;

public final class ItemFormTextFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout cellContainer;

  @NonNull
  public final EMEditText etValue;

  @NonNull
  public final EMTextView txtTitle;

  /**
   * Only bind calls this, so all three view arguments are already known to be non-null.
   */
  private ItemFormTextFieldBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout cellContainer, @NonNull EMEditText etValue,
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
  public static ItemFormTextFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, which leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormTextFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false whatever attachToParent is, so inflate returns the layout
    // root; addView below does the attaching.
    View root = inflater.inflate(R.layout.item_form_text_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFormTextFieldBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    // The fixed order cellContainer, etValue, txtTitle decides which id is reported when more than
    // one is missing.
    missingId: {
      id = R.id.cellContainer;
      RelativeLayout cellContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellContainer == null) {
        break missingId;
      }

      id = R.id.etValue;
      EMEditText etValue = ViewBindings.findChildViewById(rootView, id);
      if (etValue == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      EMTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new ItemFormTextFieldBinding((LinearLayout) rootView, cellContainer, etValue,
          txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
