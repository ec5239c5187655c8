/*
 * Binds the component_machine_auto_pilot_label layout, a LinearLayout root with an ImageView
 * ivAutoPilot, a LocalizedTextView tvDisplayLabel and an EMTextView tvDisplayValue. bind looks the
 * three up in order and builds the binding only when all are present; the inflate overloads just
 * produce a root view and delegate to it.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.widgets.controls.EMTextView;
import com.solbeno.oenoflow.R;
import com.solbeno.oenoflow.components.controls.LocalizedTextView;

public final class ComponentMachineAutoPilotLabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAutoPilot;

  @NonNull
  public final LocalizedTextView tvDisplayLabel;

  @NonNull
  public final EMTextView tvDisplayValue;

  private ComponentMachineAutoPilotLabelBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAutoPilot, @NonNull LocalizedTextView tvDisplayLabel,
      @NonNull EMTextView tvDisplayValue) {
    this.rootView = rootView;
    this.ivAutoPilot = ivAutoPilot;
    this.tvDisplayLabel = tvDisplayLabel;
    this.tvDisplayValue = tvDisplayValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentMachineAutoPilotLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with no parent and attach false, so the root is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentMachineAutoPilotLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater size the root from the parent's layout
    // params while still returning the root itself.
    View root = inflater.inflate(R.layout.component_machine_auto_pilot_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentMachineAutoPilotLabelBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Lookup order sets which id is reported: with both tvDisplayLabel and tvDisplayValue
      // absent, the search stops at tvDisplayLabel and the error names only that one.
      id = R.id.ivAutoPilot;
      ImageView ivAutoPilot = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoPilot == null) {
        break missingId;
      }

      id = R.id.tvDisplayLabel;
      LocalizedTextView tvDisplayLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayLabel == null) {
        break missingId;
      }

      id = R.id.tvDisplayValue;
      EMTextView tvDisplayValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayValue == null) {
        break missingId;
      }

      return new ComponentMachineAutoPilotLabelBinding((LinearLayout) rootView, ivAutoPilot,
          tvDisplayLabel, tvDisplayValue);
    }
    // id still holds the id of the lookup that failed; getResourceName renders it as
    // package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
