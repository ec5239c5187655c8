package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.R;

/**
 * A {@link ViewBinding} for the layout {@code item_dropdown_display_view}.
 */
public final class ItemDropdownDisplayViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The dropdown arrow indicator
   */
  @NonNull
  public final ImageView btnDropdownArrow;

  /**
   * Container for the labels
   */
  @NonNull
  public final LinearLayout containerLabels;

  /**
   * The label icon
   */
  @NonNull
  public final ImageView ivLabelIcon;

  /**
   * The label text
   */
  @NonNull
  public final TextView txtLabel;

  /**
   * Subtitle of the selected item
   */
  @NonNull
  public final TextView txtSelectedItemSubtitle;

  /**
   * Value of the selected item
   */
  @NonNull
  public final TextView txtSelectedItemValue;

  private ItemDropdownDisplayViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnDropdownArrow, @NonNull LinearLayout containerLabels,
      @NonNull ImageView ivLabelIcon, @NonNull TextView txtLabel,
      @NonNull TextView txtSelectedItemSubtitle, @NonNull TextView txtSelectedItemValue) {
    this.rootView = rootView;
    this.btnDropdownArrow = btnDropdownArrow;
    this.containerLabels = containerLabels;
    this.ivLabelIcon = ivLabelIcon;
    this.txtLabel = txtLabel;
    this.txtSelectedItemSubtitle = txtSelectedItemSubtitle;
    this.txtSelectedItemValue = txtSelectedItemValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a {@link ItemDropdownDisplayViewBinding} view hierarchy without a
   * parent.
   *
   * @param inflater the layout inflater to initialise the view hierarchy.
   * @return The binding newly-inflated view hierarchy.
   */
  @NonNull
  public static ItemDropdownDisplayViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a {@link ItemDropdownDisplayViewBinding} view hierarchy.
   *
   * @param inflater the layout inflater to initialise the view hierarchy.
   * @param parent the parent view of the view hierarchy.
   * @param attachToParent whether to attach the view hierarchy to the parent (provided weren't
   * null)
   * @return The binding newly-inflated view hierarchy.
   */
  @NonNull
  public static ItemDropdownDisplayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the view is added by hand below so bind always
    // receives the item root.
    View view = inflater.inflate(R.layout.item_dropdown_display_view, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Bind an already-inflated view hierarchy into a
   * {@link ItemDropdownDisplayViewBinding}
   * object.
   *
   * @param view with required child views to be used for the binding.
   * @throws NullPointerException fails when required child views are not found in the view
   * provided.
   * @return The binding newly-created from the provided view.
   */
  @NonNull
  public static ItemDropdownDisplayViewBinding bind(@NonNull View view) {
    int id;
    missingId: {
      // Lookups run in this fixed order, and the first missing child is the one reported, even
      // when several are absent.
      id = R.id.btnDropdownArrow;
      ImageView btnDropdownArrow = ViewBindings.findChildViewById(view, id);
      if (btnDropdownArrow == null) {
        break missingId;
      }

      id = R.id.containerLabels;
      LinearLayout containerLabels = ViewBindings.findChildViewById(view, id);
      if (containerLabels == null) {
        break missingId;
      }

      id = R.id.ivLabelIcon;
      ImageView ivLabelIcon = ViewBindings.findChildViewById(view, id);
      if (ivLabelIcon == null) {
        break missingId;
      }

      // The same id name is used in other item layouts, but here it is resolved inside this view,
      // so the other layouts do not affect the lookup.
      id = R.id.txtLabel;
      TextView txtLabel = ViewBindings.findChildViewById(view, id);
      if (txtLabel == null) {
        break missingId;
      }

      id = R.id.txtSelectedItemSubtitle;
      TextView txtSelectedItemSubtitle = ViewBindings.findChildViewById(view, id);
      if (txtSelectedItemSubtitle == null) {
        break missingId;
      }

      id = R.id.txtSelectedItemValue;
      TextView txtSelectedItemValue = ViewBindings.findChildViewById(view, id);
      if (txtSelectedItemValue == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, unlike most item layouts that use a LinearLayout;
      // changing the root type means changing this cast and getRoot.
      return new ItemDropdownDisplayViewBinding((RelativeLayout) view, btnDropdownArrow,
          containerLabels, ivLabelIcon, txtLabel, txtSelectedItemSubtitle, txtSelectedItemValue);
    }
    // id still holds the id of the lookup that broke out, so the message names that child alone.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
