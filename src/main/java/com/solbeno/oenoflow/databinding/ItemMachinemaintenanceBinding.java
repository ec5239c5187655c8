/*
 * Holds direct references to the views of the item_machinemaintenance layout: a container, an
 * alert list, three display label components, two image views, a skeleton layout and two text
 * views. inflate inflates the layout, attaches it when asked, then calls bind; bind looks up each
 * child by id in field order and builds the instance through the private constructor. The binding
 * keeps only these final references, set once. A missing id makes bind throw, naming the first
 * view it could not find.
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
import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.solbeno.oenoflow.R;
import com.solbeno.oenoflow.components.AlertListComponent;
import com.solbeno.oenoflow.components.DisplayLabelComponent;

public final class ItemMachinemaintenanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike the other item bindings, where cellContainer is a CardView, here it is a LinearLayout,
   * so code shared across these bindings cannot assume one type for it.
   */
  @NonNull
  public final LinearLayout cellContainer;

  @NonNull
  public final AlertListComponent componentAlertList;

  /**
   * Three fields share DisplayLabelComponent and differ only by id: componentMaintStatus,
   * componentMembraneStatus and componentTimeSinceLastAlarm.
   */
  @NonNull
  public final DisplayLabelComponent componentMaintStatus;

  @NonNull
  public final DisplayLabelComponent componentMembraneStatus;

  @NonNull
  public final DisplayLabelComponent componentTimeSinceLastAlarm;

  /**
   * Two plain ImageViews, ivAutoPilot and ivRowNext, set from the layout and not changed by this
   * class.
   */
  @NonNull
  public final ImageView ivAutoPilot;

  @NonNull
  public final ImageView ivRowNext;

  @NonNull
  public final SkeletonLayout skeletonLayout;

  @NonNull
  public final EMTextView tvTvMachineName;

  @NonNull
  public final EMTextView tvTvProdStatus;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after all ten
   * lookups returned non-null.
   */
  private ItemMachinemaintenanceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cellContainer, @NonNull AlertListComponent componentAlertList,
      @NonNull DisplayLabelComponent componentMaintStatus,
      @NonNull DisplayLabelComponent componentMembraneStatus,
      @NonNull DisplayLabelComponent componentTimeSinceLastAlarm, @NonNull ImageView ivAutoPilot,
      @NonNull ImageView ivRowNext, @NonNull SkeletonLayout skeletonLayout,
      @NonNull EMTextView tvTvMachineName, @NonNull EMTextView tvTvProdStatus) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.componentAlertList = componentAlertList;
    this.componentMaintStatus = componentMaintStatus;
    this.componentMembraneStatus = componentMembraneStatus;
    this.componentTimeSinceLastAlarm = componentTimeSinceLastAlarm;
    this.ivAutoPilot = ivAutoPilot;
    this.ivRowNext = ivRowNext;
    this.skeletonLayout = skeletonLayout;
    this.tvTvMachineName = tvTvMachineName;
    this.tvTvProdStatus = tvTvProdStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMachinemaintenanceBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the root unattached and without a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMachinemaintenanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating, but a given parent is still used to build the
    // root's layout params.
    View root = inflater.inflate(R.layout.item_machinemaintenance, parent, false);
    if (attachToParent) {
      // Runs before bind, so the view is already in the parent if bind then throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order of checks: cellContainer, componentAlertList, the three display labels, the two images,
   * skeletonLayout, tvTvMachineName, tvTvProdStatus. If only ivRowNext and tvTvProdStatus are
   * missing, the break happens at ivRowNext and the message names it alone.
   */
  @NonNull
  public static ItemMachinemaintenanceBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.cellContainer;
      // A view with this id that is not a LinearLayout, for example a CardView reused from another
      // item layout, fails with ClassCastException instead of the missing-view message.
      LinearLayout cellContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellContainer == null) {
        break missingId;
      }

      id = R.id.componentAlertList;
      AlertListComponent componentAlertList = ViewBindings.findChildViewById(rootView, id);
      if (componentAlertList == null) {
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

      id = R.id.ivAutoPilot;
      ImageView ivAutoPilot = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoPilot == null) {
        break missingId;
      }

      id = R.id.ivRowNext;
      ImageView ivRowNext = ViewBindings.findChildViewById(rootView, id);
      if (ivRowNext == null) {
        break missingId;
      }

      id = R.id.skeletonLayout;
      SkeletonLayout skeletonLayout = ViewBindings.findChildViewById(rootView, id);
      if (skeletonLayout == null) {
        break missingId;
      }

      id = R.id.tvTvMachineName;
      EMTextView tvTvMachineName = ViewBindings.findChildViewById(rootView, id);
      if (tvTvMachineName == null) {
        break missingId;
      }

      id = R.id.tvTvProdStatus;
      EMTextView tvTvProdStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTvProdStatus == null) {
        break missingId;
      }

      // Unchecked cast of the root; a non-LinearLayout root gets through every lookup and fails
      // here.
      return new ItemMachinemaintenanceBinding((LinearLayout) rootView, cellContainer,
          componentAlertList, componentMaintStatus, componentMembraneStatus,
          componentTimeSinceLastAlarm, ivAutoPilot, ivRowNext, skeletonLayout, tvTvMachineName,
          tvTvProdStatus);
    }
    // Maps the numeric id left at the break to its resource name so the exception identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
