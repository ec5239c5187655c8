/*
 * Binds the component_machine_status_details layout: a RelativeLayout root holding a
 * MachineAutoPilotLabelComponent, three DisplayLabelComponents and a MachineProdStatusComponent.
 * bind fetches these five children in order and throws naming the first that is absent; otherwise
 * it passes all of them to the private constructor. The inflate overloads only create the root
 * view and call bind, so every route to an instance goes through that check.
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

import com.solbeno.oenoflow.R;
import com.solbeno.oenoflow.components.DisplayLabelComponent;
import com.solbeno.oenoflow.components.machines.status.MachineAutoPilotLabelComponent;
import com.solbeno.oenoflow.components.machines.status.MachineProdStatusComponent;

public final class ComponentMachineStatusDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MachineAutoPilotLabelComponent componentDisplayAutoPilot;

  /**
   * componentDisplayBatchNumber, componentDisplayCurrentWine and componentDisplayNextWine share
   * the DisplayLabelComponent type, so only their ids tell them apart.
   */
  @NonNull
  public final DisplayLabelComponent componentDisplayBatchNumber;

  @NonNull
  public final DisplayLabelComponent componentDisplayCurrentWine;

  @NonNull
  public final DisplayLabelComponent componentDisplayNextWine;

  @NonNull
  public final MachineProdStatusComponent componentProdStatus;

  /**
   * Parameter order mirrors the call in bind; the three DisplayLabelComponent arguments are
   * interchangeable to the compiler, so reordering one side alone would silently swap the labels.
   */
  private ComponentMachineStatusDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull MachineAutoPilotLabelComponent componentDisplayAutoPilot,
      @NonNull DisplayLabelComponent componentDisplayBatchNumber,
      @NonNull DisplayLabelComponent componentDisplayCurrentWine,
      @NonNull DisplayLabelComponent componentDisplayNextWine,
      @NonNull MachineProdStatusComponent componentProdStatus) {
    this.rootView = rootView;
    this.componentDisplayAutoPilot = componentDisplayAutoPilot;
    this.componentDisplayBatchNumber = componentDisplayBatchNumber;
    this.componentDisplayCurrentWine = componentDisplayCurrentWine;
    this.componentDisplayNextWine = componentDisplayNextWine;
    this.componentProdStatus = componentProdStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentMachineStatusDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form yields a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentMachineStatusDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; attaching is done separately so root stays this
    // layout's RelativeLayout for bind.
    View root = inflater.inflate(R.layout.component_machine_status_details, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; a null one throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentMachineStatusDetailsBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      // If componentDisplayNextWine alone is missing, the first three lookups succeed, the fourth
      // breaks out and the error names componentDisplayNextWine; componentProdStatus is then not
      // looked up.
      id = R.id.componentDisplayAutoPilot;
      MachineAutoPilotLabelComponent componentDisplayAutoPilot = ViewBindings.findChildViewById(rootView, id);
      if (componentDisplayAutoPilot == null) {
        break missingId;
      }

      id = R.id.componentDisplayBatchNumber;
      DisplayLabelComponent componentDisplayBatchNumber = ViewBindings.findChildViewById(rootView, id);
      if (componentDisplayBatchNumber == null) {
        break missingId;
      }

      id = R.id.componentDisplayCurrentWine;
      DisplayLabelComponent componentDisplayCurrentWine = ViewBindings.findChildViewById(rootView, id);
      if (componentDisplayCurrentWine == null) {
        break missingId;
      }

      id = R.id.componentDisplayNextWine;
      DisplayLabelComponent componentDisplayNextWine = ViewBindings.findChildViewById(rootView, id);
      if (componentDisplayNextWine == null) {
        break missingId;
      }

      id = R.id.componentProdStatus;
      MachineProdStatusComponent componentProdStatus = ViewBindings.findChildViewById(rootView, id);
      if (componentProdStatus == null) {
        break missingId;
      }

      // Every required child was found; the cast fails with ClassCastException if the root is not
      // a RelativeLayout.
      return new ComponentMachineStatusDetailsBinding((RelativeLayout) rootView,
          componentDisplayAutoPilot, componentDisplayBatchNumber, componentDisplayCurrentWine,
          componentDisplayNextWine, componentProdStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
