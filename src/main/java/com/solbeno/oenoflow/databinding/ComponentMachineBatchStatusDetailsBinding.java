/*
 * Binds the component_machine_batch_status_details layout: a LinearLayout root, seven
 * DisplayLabelComponent children and one MachineProgressComponent child, each exposed as a public
 * final field. The inflate overloads produce the root view and pass it to bind, which fetches the
 * eight children in a fixed order and stops at the first one missing. Only a complete set reaches
 * the private constructor, so every field of a returned binding is non-null and refers to a view
 * found under getRoot().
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
import com.solbeno.oenoflow.components.machines.status.MachineProgressComponent;

public final class ComponentMachineBatchStatusDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DisplayLabelComponent componentDisplayAvgWaterFlux;

  @NonNull
  public final DisplayLabelComponent componentDisplayFlowRate;

  @NonNull
  public final DisplayLabelComponent componentDisplayInstalledWaterFlux;

  @NonNull
  public final DisplayLabelComponent componentDisplayProcessed;

  @NonNull
  public final DisplayLabelComponent componentDisplayRemaining;

  @NonNull
  public final DisplayLabelComponent componentDisplayTMP;

  @NonNull
  public final DisplayLabelComponent componentDisplayTargetVolume;

  /**
   * The only field whose type is not DisplayLabelComponent; bind looks it up last.
   */
  @NonNull
  public final MachineProgressComponent componentMachineProgress;

  /**
   * Argument order must match the call in bind, since seven parameters share one type and a swap
   * would still compile while putting views in the wrong fields.
   */
  private ComponentMachineBatchStatusDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull DisplayLabelComponent componentDisplayAvgWaterFlux,
      @NonNull DisplayLabelComponent componentDisplayFlowRate,
      @NonNull DisplayLabelComponent componentDisplayInstalledWaterFlux,
      @NonNull DisplayLabelComponent componentDisplayProcessed,
      @NonNull DisplayLabelComponent componentDisplayRemaining,
      @NonNull DisplayLabelComponent componentDisplayTMP,
      @NonNull DisplayLabelComponent componentDisplayTargetVolume,
      @NonNull MachineProgressComponent componentMachineProgress) {
    this.rootView = rootView;
    this.componentDisplayAvgWaterFlux = componentDisplayAvgWaterFlux;
    this.componentDisplayFlowRate = componentDisplayFlowRate;
    this.componentDisplayInstalledWaterFlux = componentDisplayInstalledWaterFlux;
    this.componentDisplayProcessed = componentDisplayProcessed;
    this.componentDisplayRemaining = componentDisplayRemaining;
    this.componentDisplayTMP = componentDisplayTMP;
    this.componentDisplayTargetVolume = componentDisplayTargetVolume;
    this.componentMachineProgress = componentMachineProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentMachineBatchStatusDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root comes back detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentMachineBatchStatusDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent goes to addView below instead of to the inflater, which would otherwise
    // return the parent and make bind search from the wrong view.
    View root = inflater.inflate(R.layout.component_machine_batch_status_details, parent, false);
    // A null parent with attachToParent true fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentMachineBatchStatusDetailsBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Lookups run in field declaration order; if, say, componentDisplayTMP and
      // componentMachineProgress are both absent, the checks exit at componentDisplayTMP and the
      // message names only it.
      id = R.id.componentDisplayAvgWaterFlux;
      DisplayLabelComponent componentDisplayAvgWaterFlux = ViewBindings.findChildViewById(rootView, id);
      if (componentDisplayAvgWaterFlux == null) {
        break missingId;
      }

      id = R.id.componentDisplayFlowRate;
      DisplayLabelComponent componentDisplayFlowRate = ViewBindings.findChildViewById(rootView, id);
      if (componentDisplayFlowRate == null) {
        break missingId;
      }

      id = R.id.componentDisplayInstalledWaterFlux;
      DisplayLabelComponent componentDisplayInstalledWaterFlux = ViewBindings.findChildViewById(rootView, id);
      if (componentDisplayInstalledWaterFlux == null) {
        break missingId;
      }

      id = R.id.componentDisplayProcessed;
      DisplayLabelComponent componentDisplayProcessed = ViewBindings.findChildViewById(rootView, id);
      if (componentDisplayProcessed == null) {
        break missingId;
      }

      id = R.id.componentDisplayRemaining;
      DisplayLabelComponent componentDisplayRemaining = ViewBindings.findChildViewById(rootView, id);
      if (componentDisplayRemaining == null) {
        break missingId;
      }

      id = R.id.componentDisplayTMP;
      DisplayLabelComponent componentDisplayTMP = ViewBindings.findChildViewById(rootView, id);
      if (componentDisplayTMP == null) {
        break missingId;
      }

      id = R.id.componentDisplayTargetVolume;
      DisplayLabelComponent componentDisplayTargetVolume = ViewBindings.findChildViewById(rootView, id);
      if (componentDisplayTargetVolume == null) {
        break missingId;
      }

      // componentMachineProgress is the eighth and last check; when only it is missing, the seven
      // labels found above are dropped and the error names componentMachineProgress.
      id = R.id.componentMachineProgress;
      MachineProgressComponent componentMachineProgress = ViewBindings.findChildViewById(rootView, id);
      if (componentMachineProgress == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null; the cast requires the root to be a
      // LinearLayout.
      return new ComponentMachineBatchStatusDetailsBinding((LinearLayout) rootView,
          componentDisplayAvgWaterFlux, componentDisplayFlowRate, componentDisplayInstalledWaterFlux,
          componentDisplayProcessed, componentDisplayRemaining, componentDisplayTMP,
          componentDisplayTargetVolume, componentMachineProgress);
    }
    // id holds whichever of the eight ids failed, because each step assigns it before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
