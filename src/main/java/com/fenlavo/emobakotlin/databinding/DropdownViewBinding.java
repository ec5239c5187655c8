/*
 * Holds typed references to the views of the dropdown_view layout, whose root is a RelativeLayout.
 * Both inflate overloads read the layout and pass its root to bind. bind looks up seven required
 * children by ID in a fixed order and either builds the binding or throws a NullPointerException
 * naming the first ID it could not find. The instance keeps only these final view references, so
 * the views belong to whatever hierarchy the root is placed in.
 */
package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.R;

import eightbitlab.com.blurview.BlurView;

public final class DropdownViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout closeBtn;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView emptyListViewText;

  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final LinearLayout listViewContainer;

  @NonNull
  public final CardView selectedItemView;

  @NonNull
  public final BlurView topBlurView;

  private DropdownViewBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout closeBtn,
      @NonNull View divider, @NonNull TextView emptyListViewText,
      @NonNull LinearLayout itemContainer, @NonNull LinearLayout listViewContainer,
      @NonNull CardView selectedItemView, @NonNull BlurView topBlurView) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.divider = divider;
    this.emptyListViewText = emptyListViewText;
    this.itemContainer = itemContainer;
    this.listViewContainer = listViewContainer;
    this.selectedItemView = selectedItemView;
    this.topBlurView = topBlurView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no parent-derived layout params and stays detached for
   * the caller to add.
   */
  @NonNull
  public static DropdownViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropdownViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build matching layout params. Attachment
    // stays false so the call returns the layout's own root rather than the parent, which bind
    // needs. When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.dropdown_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropdownViewBinding bind(@NonNull View rootView) {
    // When a child view is missing, id holds the ID that failed to resolve.
    int id;
    // A failed lookup breaks out of this block with id still set to that lookup's ID, so the code
    // after the block can report it. Only a run in which all seven lookups succeed reaches the
    // return. Example: if divider and topBlurView are both absent, the search stops at divider and
    // the message names divider.
    missingId: {
      id = R.id.closeBtn;
      LinearLayout closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.emptyListViewText;
      TextView emptyListViewText = ViewBindings.findChildViewById(rootView, id);
      if (emptyListViewText == null) {
        break missingId;
      }

      id = R.id.itemContainer;
      LinearLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.listViewContainer;
      LinearLayout listViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (listViewContainer == null) {
        break missingId;
      }

      id = R.id.selectedItemView;
      CardView selectedItemView = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemView == null) {
        break missingId;
      }

      id = R.id.topBlurView;
      BlurView topBlurView = ViewBindings.findChildViewById(rootView, id);
      if (topBlurView == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout; any other type throws ClassCastException here, after
      // every child has been found.
      return new DropdownViewBinding((RelativeLayout) rootView, closeBtn, divider,
          emptyListViewText, itemContainer, listViewContainer, selectedItemView, topBlurView);
    }
    // getResourceName turns the numeric ID into package:type/entry form, so a missing close button
    // yields a message ending in id/closeBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
