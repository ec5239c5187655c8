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
 * A {@link ViewBinding} for the layout {@code item_dropdown_subtitle}.
 */
public final class ItemDropdownSubtitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The divider of each dropdown item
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

  /**
   * The subtitle for each dropdown item
   */
  @NonNull
  public final TextView txtSubtitle;

  private ItemDropdownSubtitleBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull LinearLayout itemContainer, @NonNull TextView txtLabel,
      @NonNull TextView txtSubtitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.itemContainer = itemContainer;
    this.txtLabel = txtLabel;
    this.txtSubtitle = txtSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a {@link ItemDropdownSubtitleBinding} view hierarchy without a
   * parent.
   *
   * @param inflater the layout inflater to initialise the view hierarchy.
   * @return The binding newly-inflated view hierarchy.
   */
  @NonNull
  public static ItemDropdownSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a {@link ItemDropdownSubtitleBinding} view hierarchy.
   *
   * @param inflater the layout inflater to initialise the view hierarchy.
   * @param parent the parent view of the view hierarchy.
   * @param attachToParent whether to attach the view hierarchy to the parent (provided weren't
   * null)
   * @return The binding newly-inflated view hierarchy.
   */
  @NonNull
  public static ItemDropdownSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to the parent only after inflation, so the parent's layout params apply
    // without the root being replaced.
    View view = inflater.inflate(R.layout.item_dropdown_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Bind an already-inflated view hierarchy into a
   * {@link ItemDropdownSubtitleBinding}
   * object.
   *
   * @param view with required child views to be used for the binding.
   * @throws NullPointerException fails when required child views are not found in the view
   * provided.
   * @return The binding newly-created from the provided view.
   */
  @NonNull
  public static ItemDropdownSubtitleBinding bind(@NonNull View view) {
    int id;
    missingId: {
      // Here itemContainer is a real child looked up by id, unlike the dropdown item binding where
      // the root fills that role.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(view, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.itemContainer;
      LinearLayout itemContainer = ViewBindings.findChildViewById(view, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.txtLabel;
      TextView txtLabel = ViewBindings.findChildViewById(view, id);
      if (txtLabel == null) {
        break missingId;
      }

      id = R.id.txtSubtitle;
      TextView txtSubtitle = ViewBindings.findChildViewById(view, id);
      if (txtSubtitle == null) {
        break missingId;
      }

      // All four children must be present; any null stops construction and leads to the exception
      // below.
      return new ItemDropdownSubtitleBinding((LinearLayout) view, divider, itemContainer, txtLabel,
          txtSubtitle);
    }
    // getResourceName throws if the id is unknown to the resources, which cannot happen for a
    // generated R.id value.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
