/*
 * Binds the widget_dropdown layout: a RelativeLayout root holding a label container with a label
 * text, the current selection text, a dropdown icon and a separator. Both inflate overloads end in
 * bind. bind looks up the five children in a fixed order and constructs the binding only after all
 * are found. Otherwise it throws a NullPointerException naming the first absent id.
 */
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

public final class WidgetDropdownBinding implements ViewBinding {
  /**
   * bind casts the root to RelativeLayout, so widget_dropdown must have a RelativeLayout at its
   * top or bind throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView dropdownIcon;

  /**
   * Declared as plain View, so any view type carrying that id is accepted.
   */
  @NonNull
  public final View dropdownSeparator;

  @NonNull
  public final LinearLayout labelContainer;

  /**
   * The elements with ids selectionText and txtLabel must both be EMTextView or a subclass for
   * bind to succeed.
   */
  @NonNull
  public final EMTextView selectionText;

  @NonNull
  public final EMTextView txtLabel;

  private WidgetDropdownBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView dropdownIcon, @NonNull View dropdownSeparator,
      @NonNull LinearLayout labelContainer, @NonNull EMTextView selectionText,
      @NonNull EMTextView txtLabel) {
    this.rootView = rootView;
    this.dropdownIcon = dropdownIcon;
    this.dropdownSeparator = dropdownSeparator;
    this.labelContainer = labelContainer;
    this.selectionText = selectionText;
    this.txtLabel = txtLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only. addView attaches the root afterwards so the
    // inflater returns the root and not the parent; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.widget_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDropdownBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    // Each failed lookup breaks out with id set to that view. For instance, if labelContainer and
    // txtLabel are both absent, labelContainer is reported because it is looked up third and
    // txtLabel fifth.
    missingId: {
      id = R.id.dropdownIcon;
      ImageView dropdownIcon = ViewBindings.findChildViewById(rootView, id);
      if (dropdownIcon == null) {
        break missingId;
      }

      id = R.id.dropdownSeparator;
      View dropdownSeparator = ViewBindings.findChildViewById(rootView, id);
      if (dropdownSeparator == null) {
        break missingId;
      }

      id = R.id.labelContainer;
      LinearLayout labelContainer = ViewBindings.findChildViewById(rootView, id);
      if (labelContainer == null) {
        break missingId;
      }

      id = R.id.selectionText;
      EMTextView selectionText = ViewBindings.findChildViewById(rootView, id);
      if (selectionText == null) {
        break missingId;
      }

      id = R.id.txtLabel;
      EMTextView txtLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtLabel == null) {
        break missingId;
      }

      return new WidgetDropdownBinding((RelativeLayout) rootView, dropdownIcon, dropdownSeparator,
          labelContainer, selectionText, txtLabel);
    }
    // Turns the id into a name such as com.fenlavo.emobakotlin:id/txtLabel for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
