/*
 * Gives typed access to the views of the item_form_switch layout: a LinearLayout root, a
 * RelativeLayout cell container, a SwitchCompat and a title EMTextView. inflate builds the view
 * tree and delegates to bind. bind finds each child by id and fails fast with a
 * NullPointerException that names the first absent child.
 */
package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.R;
import com.fenlavo.emobakotlin.widgets.controls.EMTextView;

public final class ItemFormSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout cellContainer;

  @NonNull
  public final SwitchCompat swSwitch;

  @NonNull
  public final EMTextView txtTitle;

  private ItemFormSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout cellContainer, @NonNull SwitchCompat swSwitch,
      @NonNull EMTextView txtTitle) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.swSwitch = swSwitch;
    this.txtTitle = txtTitle;
  }

  /**
   * Returns the same root instance that bind received, narrowed to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFormSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent and attachToParent set to false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_form_switch, parent, false);
    if (attachToParent) {
      // Attaching is done by hand because inflate was told not to attach, which keeps root as the
      // inflated layout rather than the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFormSwitchBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    // Each check breaks out of this block on the first null, so the remaining children are never
    // looked up.
    missingId: {
      id = R.id.cellContainer;
      RelativeLayout cellContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellContainer == null) {
        break missingId;
      }

      id = R.id.swSwitch;
      SwitchCompat swSwitch = ViewBindings.findChildViewById(rootView, id);
      if (swSwitch == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      EMTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Casting the root to LinearLayout is a precondition on the layout; any other root type
      // throws ClassCastException.
      return new ItemFormSwitchBinding((LinearLayout) rootView, cellContainer, swSwitch, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
