/*
 * Binds the item_maintdatadetail layout, whose LinearLayout root is itself the cell container and
 * holds three DisplayLabelComponent children. inflate creates the view tree and calls bind. bind
 * takes the root as cellContainer, finds the three children by id, and returns a binding or throws
 * a NullPointerException for the first one missing.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbeno.oenoflow.R;
import com.solbeno.oenoflow.components.DisplayLabelComponent;

public final class ItemMaintdatadetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, exposed under its own name.
   */
  @NonNull
  public final LinearLayout cellContainer;

  @NonNull
  public final DisplayLabelComponent componentDataProp1;

  @NonNull
  public final DisplayLabelComponent componentDataProp2;

  @NonNull
  public final DisplayLabelComponent componentItemLabel;

  private ItemMaintdatadetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cellContainer, @NonNull DisplayLabelComponent componentDataProp1,
      @NonNull DisplayLabelComponent componentDataProp2,
      @NonNull DisplayLabelComponent componentItemLabel) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.componentDataProp1 = componentDataProp1;
    this.componentDataProp2 = componentDataProp2;
    this.componentItemLabel = componentItemLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMaintdatadetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is neither attached nor given layout
    // parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMaintdatadetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that inflate returns the layout root, which bind needs, rather than
    // parent.
    View root = inflater.inflate(R.layout.item_maintdatadetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMaintdatadetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root by cast instead of a lookup, because ViewBindings.findChildViewById
      // searches only below the view it is given and would never return the root itself. No id is
      // set here, so a failure can only come from the three checks below.
      LinearLayout cellContainer = (LinearLayout) rootView;

      id = R.id.componentDataProp1;
      DisplayLabelComponent componentDataProp1 = ViewBindings.findChildViewById(rootView, id);
      if (componentDataProp1 == null) {
        break missingId;
      }

      id = R.id.componentDataProp2;
      DisplayLabelComponent componentDataProp2 = ViewBindings.findChildViewById(rootView, id);
      if (componentDataProp2 == null) {
        break missingId;
      }

      id = R.id.componentItemLabel;
      DisplayLabelComponent componentItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (componentItemLabel == null) {
        break missingId;
      }

      return new ItemMaintdatadetailBinding((LinearLayout) rootView, cellContainer,
          componentDataProp1, componentDataProp2, componentItemLabel);
    }
    // Reached only through a break, so id names the first DisplayLabelComponent that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
