/*
 * Binds a layout whose entire content is one EMTextView acting as a delete button. The inflated
 * root is the button itself, so getRoot and btnDelete return the same object. inflate loads
 * R.layout.item_swipe_delete_button and calls bind, which only checks for null and casts, with no
 * child lookups.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenlavo.emobakotlin.widgets.controls.EMTextView;
import com.solbeno.oenoflow.R;

public final class ItemSwipeDeleteButtonBinding implements ViewBinding {
  @NonNull
  private final EMTextView rootView;

  @NonNull
  public final EMTextView btnDelete;

  private ItemSwipeDeleteButtonBinding(@NonNull EMTextView rootView,
      @NonNull EMTextView btnDelete) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
  }

  @Override
  @NonNull
  public EMTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSwipeDeleteButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSwipeDeleteButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_swipe_delete_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSwipeDeleteButtonBinding bind(@NonNull View rootView) {
    // With no child lookup there is no id to report, so a null root is rejected directly, with the
    // parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an EMTextView makes this cast throw ClassCastException.
    EMTextView btnDelete = (EMTextView) rootView;

    return new ItemSwipeDeleteButtonBinding((EMTextView) rootView, btnDelete);
  }
}
