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

/**
 * A {@link ViewBinding} for the layout {@code item_form_linked}.
 */
public final class ItemFormLinkedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The RelativeLayout wrapper for this item.
   */
  @NonNull
  public final RelativeLayout cellContainer;

  /**
   * The arrow image of the linked cell
   */
  @NonNull
  public final ImageView ivArrow;

  /**
   * Separator view between Form items
   */
  @NonNull
  public final View separator;

  /**
   * The title used in the cell
   */
  @NonNull
  public final EMTextView txtTitle;

  private ItemFormLinkedBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout cellContainer, @NonNull ImageView ivArrow, @NonNull View separator,
      @NonNull EMTextView txtTitle) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.ivArrow = ivArrow;
    this.separator = separator;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a {@link ItemFormLinkedBinding} view hierarchy without a parent.
   *
   * @param inflater the layout inflater to initialise the view hierarchy.
   * @return The binding newly-inflated view hierarchy.
   */
  @NonNull
  public static ItemFormLinkedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a {@link ItemFormLinkedBinding} view hierarchy.
   *
   * @param inflater the layout inflater to initialise the view hierarchy.
   * @param parent the parent view of the view hierarchy.
   * @param attachToParent whether to attach the view hierarchy to the parent (provided weren't
   * null)
   * @return The binding newly-inflated view hierarchy.
   */
  @NonNull
  public static ItemFormLinkedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to the parent only when attachToParent is true, and then the parent must
    // not be null.
    View view = inflater.inflate(R.layout.item_form_linked, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Bind an already-inflated view hierarchy into a {@link ItemFormLinkedBinding}
   * object.
   *
   * @param view with required child views to be used for the binding.
   * @throws NullPointerException fails when required child views are not found in the view
   * provided.
   * @return The binding newly-created from the provided view.
   */
  @NonNull
  public static ItemFormLinkedBinding bind(@NonNull View view) {
    int id;
    missingId: {
      // Children are looked up in this order, and the first one missing is the one reported.
      id = R.id.cellContainer;
      RelativeLayout cellContainer = ViewBindings.findChildViewById(view, id);
      if (cellContainer == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(view, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(view, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      EMTextView txtTitle = ViewBindings.findChildViewById(view, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout holding all four children; any one missing aborts
      // construction.
      return new ItemFormLinkedBinding((LinearLayout) view, cellContainer, ivArrow, separator,
          txtTitle);
    }
    // id holds the last id assigned before the break, which is the child that was not found.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
