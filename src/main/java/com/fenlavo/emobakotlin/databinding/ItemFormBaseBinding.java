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

/**
 * A {@link ViewBinding} for the layout {@code item_form_base}.
 */
public final class ItemFormBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Container for the error message of the Form item
   */
  @NonNull
  public final LinearLayout errorContainer;

  /**
   * Separator view between Form items
   */
  @NonNull
  public final View separator;

  /**
   * Textview the error message for the Form item will be set with
   */
  @NonNull
  public final EMTextView txtErrorMessage;

  private ItemFormBaseBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout errorContainer, @NonNull View separator,
      @NonNull EMTextView txtErrorMessage) {
    this.rootView = rootView;
    this.errorContainer = errorContainer;
    this.separator = separator;
    this.txtErrorMessage = txtErrorMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a {@link ItemFormBaseBinding} view hierarchy without a parent.
   *
   * @param inflater the layout inflater to initialise the view hierarchy.
   * @return The binding newly-inflated view hierarchy.
   */
  @NonNull
  public static ItemFormBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a {@link ItemFormBaseBinding} view hierarchy.
   *
   * @param inflater the layout inflater to initialise the view hierarchy.
   * @param parent the parent view of the view hierarchy.
   * @param attachToParent whether to attach the view hierarchy to the parent (provided weren't
   * null)
   * @return The binding newly-inflated view hierarchy.
   */
  @NonNull
  public static ItemFormBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false then adding on request avoids inflate returning the parent instead of
    // the item root.
    View view = inflater.inflate(R.layout.item_form_base, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Bind an already-inflated view hierarchy into a {@link ItemFormBaseBinding}
   * object.
   *
   * @param view with required child views to be used for the binding.
   * @throws NullPointerException fails when required child views are not found in the view
   * provided.
   * @return The binding newly-created from the provided view.
   */
  @NonNull
  public static ItemFormBaseBinding bind(@NonNull View view) {
    int id;
    missingId: {
      // errorContainer is checked first, so if it and txtErrorMessage are both missing, only
      // errorContainer is reported.
      id = R.id.errorContainer;
      LinearLayout errorContainer = ViewBindings.findChildViewById(view, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(view, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.txtErrorMessage;
      EMTextView txtErrorMessage = ViewBindings.findChildViewById(view, id);
      if (txtErrorMessage == null) {
        break missingId;
      }

      // All three children are required; an optional one would need a null-tolerant lookup rather
      // than a break.
      return new ItemFormBaseBinding((LinearLayout) view, errorContainer, separator,
          txtErrorMessage);
    }
    // The message carries the resource name of the missing child, which helps trace a layout that
    // no longer defines the id.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
