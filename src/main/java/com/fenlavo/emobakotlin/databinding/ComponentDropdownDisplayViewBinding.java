/*
 * Inflates component_dropdown_display_view and binds its arrow image and two text views, using the
 * RelativeLayout root itself as containerDropdownView. bind resolves children by id in order and
 * throws NullPointerException with the resource name of the first one not found. A layout edit
 * that drops or renames one of these ids therefore fails at bind time.
 */
package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.R;

public final class ComponentDropdownDisplayViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnDropdownArrow;

  @NonNull
  public final RelativeLayout containerDropdownView;

  @NonNull
  public final TextView txtLabel;

  @NonNull
  public final TextView txtSelectedItemValue;

  private ComponentDropdownDisplayViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnDropdownArrow, @NonNull RelativeLayout containerDropdownView,
      @NonNull TextView txtLabel, @NonNull TextView txtSelectedItemValue) {
    this.rootView = rootView;
    this.btnDropdownArrow = btnDropdownArrow;
    this.containerDropdownView = containerDropdownView;
    this.txtLabel = txtLabel;
    this.txtSelectedItemValue = txtSelectedItemValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentDropdownDisplayViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a parent given but attachToParent false, the view gets layout parameters from the parent
   * yet stays unattached for the caller to add.
   */
  @NonNull
  public static ComponentDropdownDisplayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_dropdown_display_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentDropdownDisplayViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Because every failure breaks out of the same labeled block, only one missing view is
      // reported, and it is always the earliest in this order.
      id = R.id.btnDropdownArrow;
      ImageView btnDropdownArrow = ViewBindings.findChildViewById(rootView, id);
      if (btnDropdownArrow == null) {
        break missingId;
      }

      // Cast rather than looked up, since the root is the container; a root that is not a
      // RelativeLayout throws ClassCastException.
      RelativeLayout containerDropdownView = (RelativeLayout) rootView;

      id = R.id.txtLabel;
      TextView txtLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtLabel == null) {
        break missingId;
      }

      id = R.id.txtSelectedItemValue;
      TextView txtSelectedItemValue = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectedItemValue == null) {
        break missingId;
      }

      return new ComponentDropdownDisplayViewBinding((RelativeLayout) rootView, btnDropdownArrow,
          containerDropdownView, txtLabel, txtSelectedItemValue);
    }
    // getResourceName turns the stored id into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
