package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.R;

/**
 * A {@link ViewBinding} for the layout {@code item_dropdown}.
 */
public final class ItemDropdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The divider of each dropdown item.
   */
  @NonNull
  public final View divider;

  /**
   * The main container for each dropdown item
   */
  @NonNull
  public final LinearLayout itemContainer;

  /**
   * The main text label for each dropdown item
   */
  @NonNull
  public final TextView txtLabel;

  private ItemDropdownBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull LinearLayout itemContainer, @NonNull TextView txtLabel) {
    this.rootView = rootView;
    this.divider = divider;
    this.itemContainer = itemContainer;
    this.txtLabel = txtLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a {@link ItemDropdownBinding} view hierarchy without a parent.
   *
   * @param inflater the layout inflater to initialise the view hierarchy.
   * @return The binding newly-inflated view hierarchy.
   */
  @NonNull
  public static ItemDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a {@link ItemDropdownBinding} view hierarchy.
   *
   * @param inflater the layout inflater to initialise the view hierarchy.
   * @param parent the parent view of the view hierarchy.
   * @param attachToParent whether to attach the view hierarchy to the parent (provided weren't
   * null)
   * @return The binding newly-inflated view hierarchy.
   */
  @NonNull
  public static ItemDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the root is the item view itself; attaching happens below
    // only on request.
    View view = inflater.inflate(R.layout.item_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Bind an already-inflated view hierarchy into a {@link ItemDropdownBinding}
   * object.
   *
   * @param view with required child views to be used for the binding.
   * @throws NullPointerException fails when required child views are not found in the view
   * provided.
   * @return The binding newly-created from the provided view.
   */
  @NonNull
  public static ItemDropdownBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(view, id);
      if (divider == null) {
        break missingId;
      }

      // The root view itself serves as itemContainer, so no child lookup is done and a missing id
      // cannot be reported for it.
      LinearLayout itemContainer = (LinearLayout) view;

      id = R.id.txtLabel;
      TextView txtLabel = ViewBindings.findChildViewById(view, id);
      if (txtLabel == null) {
        break missingId;
      }

      // The root is passed both as rootView and as itemContainer, so both fields refer to the same
      // LinearLayout.
      return new ItemDropdownBinding((LinearLayout) view, divider, itemContainer, txtLabel);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
