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

/**
 * A {@link ViewBinding} for the layout {@code item_button}.
 */
public final class ItemButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The button of this layout.
   */
  @NonNull
  public final EMTextView btn;

  /**
   * The icon on the button
   */
  @NonNull
  public final ImageView ivIcon;

  /**
   * The separator of this layout.
   */
  @NonNull
  public final View separator;

  private ItemButtonBinding(@NonNull LinearLayout rootView, @NonNull EMTextView btn,
      @NonNull ImageView ivIcon, @NonNull View separator) {
    this.rootView = rootView;
    this.btn = btn;
    this.ivIcon = ivIcon;
    this.separator = separator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a {@link ItemButtonBinding} view hierarchy without a parent.
   *
   * @param inflater the layout inflater to initialise the view hierarchy.
   * @return The binding newly-inflated view hierarchy.
   */
  @NonNull
  public static ItemButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a {@link ItemButtonBinding} view hierarchy.
   *
   * @param inflater the layout inflater to initialise the view hierarchy.
   * @param parent the parent view of the view hierarchy.
   * @param attachToParent whether to attach the view hierarchy to the parent (provided weren't
   * null)
   * @return The binding newly-inflated view hierarchy.
   */
  @NonNull
  public static ItemButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the item root rather than the
    // parent, so bind can cast it; the parent still supplies layout params.
    View view = inflater.inflate(R.layout.item_button, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this throws a NullPointerException; callers
      // must pass a parent whenever they ask to attach.
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Bind an already-inflated view hierarchy into a {@link ItemButtonBinding}
   * object.
   *
   * @param view with required child views to be used for the binding.
   * @throws NullPointerException fails when required child views are not found in the view
   * provided.
   * @return The binding newly-created from the provided view.
   */
  @NonNull
  public static ItemButtonBinding bind(@NonNull View view) {
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the first child that was
    // not found, and the lookups stop there.
    missingId: {
      id = R.id.btn;
      EMTextView btn = ViewBindings.findChildViewById(view, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(view, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(view, id);
      if (separator == null) {
        break missingId;
      }

      // The cast holds only while the layout's root is a LinearLayout; a different root type
      // throws ClassCastException here.
      return new ItemButtonBinding((LinearLayout) view, btn, ivIcon, separator);
    }
    // Reached only after a break, and resolves the missing id to its resource name for the
    // exception message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
