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
 * A {@link ViewBinding} for the layout {@code item_dropdown_cell}.
 */
public final class ItemDropdownCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The main container for the dropdown cell
   */
  @NonNull
  public final LinearLayout cellContainer;

  /**
   * The main text label for the cell
   */
  @NonNull
  public final EMTextView txtLabel;

  private ItemDropdownCellBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cellContainer, @NonNull EMTextView txtLabel) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.txtLabel = txtLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a {@link ItemDropdownCellBinding} view hierarchy without a parent.
   *
   * @param inflater the layout inflater to initialise the view hierarchy.
   * @return The binding newly-inflated view hierarchy.
   */
  @NonNull
  public static ItemDropdownCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a {@link ItemDropdownCellBinding} view hierarchy.
   *
   * @param inflater the layout inflater to initialise the view hierarchy.
   * @param parent the parent view of the view hierarchy.
   * @param attachToParent whether to attach the view hierarchy to the parent (provided weren't
   * null)
   * @return The binding newly-inflated view hierarchy.
   */
  @NonNull
  public static ItemDropdownCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the layout's own root as the returned view, which bind
    // then casts to LinearLayout.
    View view = inflater.inflate(R.layout.item_dropdown_cell, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Bind an already-inflated view hierarchy into a {@link ItemDropdownCellBinding}
   * object.
   *
   * @param view with required child views to be used for the binding.
   * @throws NullPointerException fails when required child views are not found in the view
   * provided.
   * @return The binding newly-created from the provided view.
   */
  @NonNull
  public static ItemDropdownCellBinding bind(@NonNull View view) {
    // The cast happens before any lookup, so a non-LinearLayout root fails with ClassCastException
    // before the missing-view check runs.
    LinearLayout cellContainer = (LinearLayout) view;

    int id;
    missingId: {
      // Only txtLabel is looked up, so a failure can only ever report this id.
      id = R.id.txtLabel;
      EMTextView txtLabel = ViewBindings.findChildViewById(view, id);
      if (txtLabel == null) {
        break missingId;
      }

      // rootView and cellContainer are the same object; changing one changes what the other refers
      // to.
      return new ItemDropdownCellBinding((LinearLayout) view, cellContainer, txtLabel);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
