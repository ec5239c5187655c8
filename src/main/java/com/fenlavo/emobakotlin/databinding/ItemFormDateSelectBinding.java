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
 * A {@link ViewBinding} for the layout {@code item_form_date_select}.
 */
public final class ItemFormDateSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The RelativeLayout wrapper for this item.
   */
  @NonNull
  public final RelativeLayout cellContainer;

  /**
   * The arrow icon for the cell
   */
  @NonNull
  public final ImageView ivArrow;

  /**
   * The label for the item
   */
  @NonNull
  public final EMTextView txtLabel;

  /**
   * The value for the item
   */
  @NonNull
  public final EMTextView txtValue;

  private ItemFormDateSelectBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout cellContainer, @NonNull ImageView ivArrow,
      @NonNull EMTextView txtLabel, @NonNull EMTextView txtValue) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.ivArrow = ivArrow;
    this.txtLabel = txtLabel;
    this.txtValue = txtValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a {@link ItemFormDateSelectBinding} view hierarchy without a parent.
   *
   * @param inflater the layout inflater to initialise the view hierarchy.
   * @return The binding newly-inflated view hierarchy.
   */
  @NonNull
  public static ItemFormDateSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a {@link ItemFormDateSelectBinding} view hierarchy.
   *
   * @param inflater the layout inflater to initialise the view hierarchy.
   * @param parent the parent view of the view hierarchy.
   * @param attachToParent whether to attach the view hierarchy to the parent (provided weren't
   * null)
   * @return The binding newly-inflated view hierarchy.
   */
  @NonNull
  public static ItemFormDateSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is added to the parent only after inflation and only when requested; a null parent
    // is allowed only when no attach is asked for.
    View view = inflater.inflate(R.layout.item_form_date_select, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Bind an already-inflated view hierarchy into a {@link ItemFormDateSelectBinding}
   * object.
   *
   * @param view with required child views to be used for the binding.
   * @throws NullPointerException fails when required child views are not found in the view
   * provided.
   * @return The binding newly-created from the provided view.
   */
  @NonNull
  public static ItemFormDateSelectBinding bind(@NonNull View view) {
    int id;
    missingId: {
      // cellContainer is a child RelativeLayout, not the root; the root stays a LinearLayout.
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

      id = R.id.txtLabel;
      EMTextView txtLabel = ViewBindings.findChildViewById(view, id);
      if (txtLabel == null) {
        break missingId;
      }

      id = R.id.txtValue;
      EMTextView txtValue = ViewBindings.findChildViewById(view, id);
      if (txtValue == null) {
        break missingId;
      }

      // The root cast to LinearLayout is separate from cellContainer, which is a RelativeLayout
      // child.
      return new ItemFormDateSelectBinding((LinearLayout) view, cellContainer, ivArrow, txtLabel,
          txtValue);
    }
    // Reached only when one of the four lookups returned null; id names the first one missing.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
