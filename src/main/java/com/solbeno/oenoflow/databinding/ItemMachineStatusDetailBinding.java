/*
 * Binds the views of the item_machine_status_detail layout to typed final fields, so callers reach
 * them without their own lookups. Either inflate overload builds the view tree from that layout
 * and hands its root to bind. bind resolves each required child by id in a fixed order and stops
 * at the first absent one, throwing with that id's resource name. The root must be a CardView,
 * because bind casts it without a check.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.solbeno.oenoflow.R;
import com.solbeno.oenoflow.components.AlertListComponent;
import com.solbeno.oenoflow.components.controls.LocalizedTextView;
import com.solbeno.oenoflow.components.machines.status.MachineBatchStatusDetailsComponent;
import com.solbeno.oenoflow.components.machines.status.MachineStatusDetailsComponent;
import com.solbeno.oenoflow.components.machines.status.StopLightComponent;

public final class ItemMachineStatusDetailBinding implements ViewBinding {
  /**
   * Top-level view of the inflated layout. getRoot returns it, and bind also stores this same
   * object in containerMaintStatus.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LocalizedTextView btnViewLiveData;

  @NonNull
  public final LinearLayout cellContainer;

  @NonNull
  public final AlertListComponent componentAlertList;

  @NonNull
  public final MachineBatchStatusDetailsComponent componentMachineBatchStatus;

  @NonNull
  public final MachineStatusDetailsComponent componentMachineStatus;

  @NonNull
  public final StopLightComponent componentStatusStopLight;

  /**
   * Not found by id: bind assigns the root view itself here, so this field and getRoot() refer to
   * one object.
   */
  @NonNull
  public final CardView containerMaintStatus;

  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  @NonNull
  public final SkeletonLayout skeletonLayout;

  /**
   * Private, so instances come only from bind, after every looked-up reference has been checked
   * non-null.
   */
  private ItemMachineStatusDetailBinding(@NonNull CardView rootView,
      @NonNull LocalizedTextView btnViewLiveData, @NonNull LinearLayout cellContainer,
      @NonNull AlertListComponent componentAlertList,
      @NonNull MachineBatchStatusDetailsComponent componentMachineBatchStatus,
      @NonNull MachineStatusDetailsComponent componentMachineStatus,
      @NonNull StopLightComponent componentStatusStopLight,
      @NonNull CardView containerMaintStatus, @NonNull View separator1, @NonNull View separator2,
      @NonNull SkeletonLayout skeletonLayout) {
    this.rootView = rootView;
    this.btnViewLiveData = btnViewLiveData;
    this.cellContainer = cellContainer;
    this.componentAlertList = componentAlertList;
    this.componentMachineBatchStatus = componentMachineBatchStatus;
    this.componentMachineStatus = componentMachineStatus;
    this.componentStatusStopLight = componentStatusStopLight;
    this.containerMaintStatus = containerMaintStatus;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.skeletonLayout = skeletonLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMachineStatusDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is inflated without a container's layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMachineStatusDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, because inflating with attach true returns the
    // parent instead of the new root, and bind would then search the wrong view. The parent is
    // still passed so that its layout params apply to the root.
    View root = inflater.inflate(R.layout.item_machine_status_detail, parent, false);
    // A true attachToParent needs a non-null parent; otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMachineStatusDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Labeled block: every break jumps past the return to the exception code, with id still
    // holding the lookup that failed. For example, if separator2 is absent, id equals
    // R.id.separator2 when the block exits, and skeletonLayout is never searched.
    missingId: {
      id = R.id.btnViewLiveData;
      LocalizedTextView btnViewLiveData = ViewBindings.findChildViewById(rootView, id);
      if (btnViewLiveData == null) {
        break missingId;
      }

      id = R.id.cellContainer;
      LinearLayout cellContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellContainer == null) {
        break missingId;
      }

      id = R.id.componentAlertList;
      AlertListComponent componentAlertList = ViewBindings.findChildViewById(rootView, id);
      if (componentAlertList == null) {
        break missingId;
      }

      id = R.id.componentMachineBatchStatus;
      MachineBatchStatusDetailsComponent componentMachineBatchStatus = ViewBindings.findChildViewById(rootView, id);
      if (componentMachineBatchStatus == null) {
        break missingId;
      }

      id = R.id.componentMachineStatus;
      MachineStatusDetailsComponent componentMachineStatus = ViewBindings.findChildViewById(rootView, id);
      if (componentMachineStatus == null) {
        break missingId;
      }

      id = R.id.componentStatusStopLight;
      StopLightComponent componentStatusStopLight = ViewBindings.findChildViewById(rootView, id);
      if (componentStatusStopLight == null) {
        break missingId;
      }

      // The root itself fills this field. The cast throws ClassCastException if the root is not a
      // CardView, before the two separator lookups and the skeleton lookup run.
      CardView containerMaintStatus = (CardView) rootView;

      id = R.id.separator1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.separator2;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.skeletonLayout;
      SkeletonLayout skeletonLayout = ViewBindings.findChildViewById(rootView, id);
      if (skeletonLayout == null) {
        break missingId;
      }

      return new ItemMachineStatusDetailBinding((CardView) rootView, btnViewLiveData, cellContainer,
          componentAlertList, componentMachineBatchStatus, componentMachineStatus,
          componentStatusStopLight, containerMaintStatus, separator1, separator2, skeletonLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the missing view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
