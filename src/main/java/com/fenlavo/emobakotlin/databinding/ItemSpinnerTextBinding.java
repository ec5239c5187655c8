/*
 * Binds the item_spinner_text layout, whose root is itself a TextView and is exposed both through
 * getRoot and as dropdownTextView. bind only checks the root for null and casts it, with no child
 * lookups, so it never reports a missing id.
 */
package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenlavo.emobakotlin.R;

public final class ItemSpinnerTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView dropdownTextView;

  private ItemSpinnerTextBinding(@NonNull TextView rootView, @NonNull TextView dropdownTextView) {
    this.rootView = rootView;
    this.dropdownTextView = dropdownTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpinnerTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpinnerTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent; otherwise parent only lends layout parameters.
    View root = inflater.inflate(R.layout.item_spinner_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpinnerTextBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // dropdownTextView is the root itself; a root that is not a TextView fails this cast.
    TextView dropdownTextView = (TextView) rootView;

    return new ItemSpinnerTextBinding((TextView) rootView, dropdownTextView);
  }
}
