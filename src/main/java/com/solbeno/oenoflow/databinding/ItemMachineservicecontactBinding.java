/*
 * Holds typed references to the views of the item_machineservicecontact layout: a LinearLayout
 * root with a cell container, a skeleton layout and three text views. Both inflate methods build
 * the view tree from that layout and hand its root to bind. bind looks up each child by id and
 * either returns a binding whose fields point at those views or throws when one is absent. Once
 * built, a binding does not change: every field is final, and getRoot returns the same root that
 * was passed to bind.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.widgets.controls.EMTextView;
import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.solbeno.oenoflow.R;
import com.solbeno.oenoflow.components.controls.LocalizedTextView;

public final class ItemMachineservicecontactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout cellContainer;

  @NonNull
  public final SkeletonLayout skeletonLayout;

  @NonNull
  public final EMTextView tvTvContactName;

  @NonNull
  public final EMTextView tvTvContactNumber;

  @NonNull
  public final LocalizedTextView tvTvServiceContactLabel;

  /**
   * Private, so instances come only from bind, and only after each view has been found non-null.
   */
  private ItemMachineservicecontactBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout cellContainer, @NonNull SkeletonLayout skeletonLayout,
      @NonNull EMTextView tvTvContactName, @NonNull EMTextView tvTvContactNumber,
      @NonNull LocalizedTextView tvTvServiceContactLabel) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.skeletonLayout = skeletonLayout;
    this.tvTvContactName = tvTvContactName;
    this.tvTvContactNumber = tvTvContactNumber;
    this.tvTvServiceContactLabel = tvTvServiceContactLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMachineservicecontactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false; a given parent only lets the inflater
   * build the root's layout parameters. When attachToParent is true the root is added by addView,
   * so parent must then be non-null or that call throws NullPointerException.
   */
  @NonNull
  public static ItemMachineservicecontactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_machineservicecontact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMachineservicecontactBinding bind(@NonNull View rootView) {
    // Set before each lookup, so that after a break it still holds the id that failed.
    int id;
    // Leaving this block by break skips the return below; the children are checked in a fixed
    // order, and the first null ends the search, so the children after it are never looked up.
    missingId: {
      id = R.id.cellContainer;
      RelativeLayout cellContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellContainer == null) {
        break missingId;
      }

      id = R.id.skeletonLayout;
      SkeletonLayout skeletonLayout = ViewBindings.findChildViewById(rootView, id);
      if (skeletonLayout == null) {
        break missingId;
      }

      id = R.id.tvTvContactName;
      EMTextView tvTvContactName = ViewBindings.findChildViewById(rootView, id);
      if (tvTvContactName == null) {
        break missingId;
      }

      id = R.id.tvTvContactNumber;
      EMTextView tvTvContactNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvTvContactNumber == null) {
        break missingId;
      }

      id = R.id.tvTvServiceContactLabel;
      LocalizedTextView tvTvServiceContactLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTvServiceContactLabel == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; a root of any other type throws
      // ClassCastException here.
      return new ItemMachineservicecontactBinding((LinearLayout) rootView, cellContainer,
          skeletonLayout, tvTvContactName, tvTvContactNumber, tvTvServiceContactLabel);
    }
    // Runs only after a break, so id always names the first missing child, for example
    // "com.solbeno.oenoflow:id/skeletonLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
