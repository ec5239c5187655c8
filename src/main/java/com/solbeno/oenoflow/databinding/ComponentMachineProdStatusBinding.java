/*
 * Binds the component_machine_prod_status layout, whose RelativeLayout root holds a
 * MachineStatusLastUpdatedComponent, an EMTextView tvProdStatus and a LocalizedTextView
 * tvStateLabel. Inflation and binding are split so an already inflated root can be bound with bind
 * alone. Both inflate overloads end in that same call, which checks the three children before the
 * private constructor stores them.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.widgets.controls.EMTextView;
import com.solbeno.oenoflow.R;
import com.solbeno.oenoflow.components.controls.LocalizedTextView;
import com.solbeno.oenoflow.components.machines.status.MachineStatusLastUpdatedComponent;

public final class ComponentMachineProdStatusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MachineStatusLastUpdatedComponent componentStatusLastUpdated;

  @NonNull
  public final EMTextView tvProdStatus;

  @NonNull
  public final LocalizedTextView tvStateLabel;

  private ComponentMachineProdStatusBinding(@NonNull RelativeLayout rootView,
      @NonNull MachineStatusLastUpdatedComponent componentStatusLastUpdated,
      @NonNull EMTextView tvProdStatus, @NonNull LocalizedTextView tvStateLabel) {
    this.rootView = rootView;
    this.componentStatusLastUpdated = componentStatusLastUpdated;
    this.tvProdStatus = tvProdStatus;
    this.tvStateLabel = tvStateLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentMachineProdStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentMachineProdStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching after inflation, not through the inflater, keeps root pointing at this layout's
    // top view so bind searches the right subtree.
    View root = inflater.inflate(R.layout.component_machine_prod_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentMachineProdStatusBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      // componentStatusLastUpdated is checked first; if it is missing, the two text views are not
      // looked up at all and the error names componentStatusLastUpdated.
      id = R.id.componentStatusLastUpdated;
      MachineStatusLastUpdatedComponent componentStatusLastUpdated = ViewBindings.findChildViewById(rootView, id);
      if (componentStatusLastUpdated == null) {
        break missingId;
      }

      id = R.id.tvProdStatus;
      EMTextView tvProdStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvProdStatus == null) {
        break missingId;
      }

      id = R.id.tvStateLabel;
      LocalizedTextView tvStateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvStateLabel == null) {
        break missingId;
      }

      // The cast requires rootView to be a RelativeLayout; other root types throw
      // ClassCastException here.
      return new ComponentMachineProdStatusBinding((RelativeLayout) rootView,
          componentStatusLastUpdated, tvProdStatus, tvStateLabel);
    }
    // getResourceName turns the failed id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
