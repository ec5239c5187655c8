/*
 * Binds the item_maintenancestatusoverview layout: a LinearLayout root that contains a cell
 * container, an AlertListComponent, six DisplayLabelComponent views, a second details container
 * and a skeleton layout. inflate builds the views from that layout and passes the root to bind.
 * bind resolves the ten children by id in the fixed order of its checks and keeps each in a public
 * final field. If any child is absent, no binding is created; instead a NullPointerException names
 * the first absent id. cellContainer here is looked up as a descendant, so it is a different view
 * from the root returned by getRoot.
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

import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.solbeno.oenoflow.R;
import com.solbeno.oenoflow.components.AlertListComponent;
import com.solbeno.oenoflow.components.DisplayLabelComponent;

public final class ItemMaintenancestatusoverviewBinding implements ViewBinding {
  /**
   * The view passed to bind and returned by getRoot; every public field below is a descendant of
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cellContainer;

  @NonNull
  public final AlertListComponent componentAlertList;

  @NonNull
  public final DisplayLabelComponent componentFilterEndOfLife;

  @NonNull
  public final DisplayLabelComponent componentLastServiced;

  @NonNull
  public final DisplayLabelComponent componentMaintStatus;

  @NonNull
  public final DisplayLabelComponent componentMembraneStatus;

  @NonNull
  public final DisplayLabelComponent componentTimeSinceLastAlarm;

  @NonNull
  public final DisplayLabelComponent componentTotalPumpTime;

  @NonNull
  public final LinearLayout maintDetailsContainer2;

  @NonNull
  public final SkeletonLayout skeletonLayout;

  /**
   * Private; bind is its only caller and passes each view only after that view's null check.
   */
  private ItemMaintenancestatusoverviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cellContainer, @NonNull AlertListComponent componentAlertList,
      @NonNull DisplayLabelComponent componentFilterEndOfLife,
      @NonNull DisplayLabelComponent componentLastServiced,
      @NonNull DisplayLabelComponent componentMaintStatus,
      @NonNull DisplayLabelComponent componentMembraneStatus,
      @NonNull DisplayLabelComponent componentTimeSinceLastAlarm,
      @NonNull DisplayLabelComponent componentTotalPumpTime,
      @NonNull LinearLayout maintDetailsContainer2, @NonNull SkeletonLayout skeletonLayout) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.componentAlertList = componentAlertList;
    this.componentFilterEndOfLife = componentFilterEndOfLife;
    this.componentLastServiced = componentLastServiced;
    this.componentMaintStatus = componentMaintStatus;
    this.componentMembraneStatus = componentMembraneStatus;
    this.componentTimeSinceLastAlarm = componentTimeSinceLastAlarm;
    this.componentTotalPumpTime = componentTotalPumpTime;
    this.maintDetailsContainer2 = maintDetailsContainer2;
    this.skeletonLayout = skeletonLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the root is neither attached nor given layout
   * parameters from a parent.
   */
  @NonNull
  public static ItemMaintenancestatusoverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMaintenancestatusoverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here so that inflate returns the new root; with true it would
    // return parent, and bind would then search parent instead.
    View root = inflater.inflate(R.layout.item_maintenancestatusoverview, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent then throws NullPointerException
      // from this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMaintenancestatusoverviewBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup. Java's definite-assignment rule accepts reading it after the
    // block, because every break follows an assignment.
    int id;
    // Lookups run top to bottom and stop at the first null. For example, if componentMaintStatus
    // is absent, the four views before it have been found, id equals R.id.componentMaintStatus,
    // and the last five are never searched.
    missingId: {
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

      id = R.id.componentFilterEndOfLife;
      DisplayLabelComponent componentFilterEndOfLife = ViewBindings.findChildViewById(rootView, id);
      if (componentFilterEndOfLife == null) {
        break missingId;
      }

      id = R.id.componentLastServiced;
      DisplayLabelComponent componentLastServiced = ViewBindings.findChildViewById(rootView, id);
      if (componentLastServiced == null) {
        break missingId;
      }

      id = R.id.componentMaintStatus;
      DisplayLabelComponent componentMaintStatus = ViewBindings.findChildViewById(rootView, id);
      if (componentMaintStatus == null) {
        break missingId;
      }

      id = R.id.componentMembraneStatus;
      DisplayLabelComponent componentMembraneStatus = ViewBindings.findChildViewById(rootView, id);
      if (componentMembraneStatus == null) {
        break missingId;
      }

      id = R.id.componentTimeSinceLastAlarm;
      DisplayLabelComponent componentTimeSinceLastAlarm = ViewBindings.findChildViewById(rootView, id);
      if (componentTimeSinceLastAlarm == null) {
        break missingId;
      }

      id = R.id.componentTotalPumpTime;
      DisplayLabelComponent componentTotalPumpTime = ViewBindings.findChildViewById(rootView, id);
      if (componentTotalPumpTime == null) {
        break missingId;
      }

      id = R.id.maintDetailsContainer2;
      LinearLayout maintDetailsContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (maintDetailsContainer2 == null) {
        break missingId;
      }

      id = R.id.skeletonLayout;
      SkeletonLayout skeletonLayout = ViewBindings.findChildViewById(rootView, id);
      if (skeletonLayout == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast of rootView throws
      // ClassCastException if the root is not a LinearLayout.
      return new ItemMaintenancestatusoverviewBinding((LinearLayout) rootView, cellContainer,
          componentAlertList, componentFilterEndOfLife, componentLastServiced, componentMaintStatus,
          componentMembraneStatus, componentTimeSinceLastAlarm, componentTotalPumpTime,
          maintDetailsContainer2, skeletonLayout);
    }
    // Converts the failed numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
