/*
 * Binds one site list cell: name, address, favourite icon, two label components, an alert list and
 * a skeleton layout, all beneath a LinearLayout root. Inflation goes through R.layout.item_site
 * and then bind. bind resolves eight children by id in a fixed order. It builds the binding only
 * when all eight are found. Otherwise the first absent one is named in a NullPointerException.
 * Each field is final, and together the fields reflect the view tree exactly as it was when bind
 * ran.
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

public final class ItemSiteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cellContainer;

  @NonNull
  public final AlertListComponent componentAlertList;

  @NonNull
  public final DisplayLabelComponent componentOverallMaintStatus;

  @NonNull
  public final DisplayLabelComponent componentTotalMachines;

  @NonNull
  public final ImageView ivFavorite;

  @NonNull
  public final SkeletonLayout skeletonLayout;

  @NonNull
  public final EMTextView tvTvAddress;

  @NonNull
  public final EMTextView tvTvSiteName;

  private ItemSiteBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cellContainer,
      @NonNull AlertListComponent componentAlertList,
      @NonNull DisplayLabelComponent componentOverallMaintStatus,
      @NonNull DisplayLabelComponent componentTotalMachines, @NonNull ImageView ivFavorite,
      @NonNull SkeletonLayout skeletonLayout, @NonNull EMTextView tvTvAddress,
      @NonNull EMTextView tvTvSiteName) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.componentAlertList = componentAlertList;
    this.componentOverallMaintStatus = componentOverallMaintStatus;
    this.componentTotalMachines = componentTotalMachines;
    this.ivFavorite = ivFavorite;
    this.skeletonLayout = skeletonLayout;
    this.tvTvAddress = tvTvAddress;
    this.tvTvSiteName = tvTvSiteName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSiteBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation gives the root no container LayoutParams to resolve against. Prefer the
    // three-argument overload when a parent is at hand.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the inflater only borrows the parent's LayoutParams.
    // addView below attaches the view on request and needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_site, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSiteBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Here cellContainer is a descendant found by id and is distinct from the root LinearLayout,
      // unlike rows whose root doubles as the container.
      id = R.id.cellContainer;
      // findChildViewById is generic, so the declared variable type fixes the cast. A view of
      // another class under this id throws ClassCastException here instead of yielding null.
      LinearLayout cellContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellContainer == null) {
        break missingId;
      }

      id = R.id.componentAlertList;
      AlertListComponent componentAlertList = ViewBindings.findChildViewById(rootView, id);
      if (componentAlertList == null) {
        break missingId;
      }

      id = R.id.componentOverallMaintStatus;
      DisplayLabelComponent componentOverallMaintStatus = ViewBindings.findChildViewById(rootView, id);
      if (componentOverallMaintStatus == null) {
        break missingId;
      }

      id = R.id.componentTotalMachines;
      DisplayLabelComponent componentTotalMachines = ViewBindings.findChildViewById(rootView, id);
      if (componentTotalMachines == null) {
        break missingId;
      }

      id = R.id.ivFavorite;
      ImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.skeletonLayout;
      SkeletonLayout skeletonLayout = ViewBindings.findChildViewById(rootView, id);
      if (skeletonLayout == null) {
        break missingId;
      }

      id = R.id.tvTvAddress;
      EMTextView tvTvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvTvAddress == null) {
        break missingId;
      }

      id = R.id.tvTvSiteName;
      EMTextView tvTvSiteName = ViewBindings.findChildViewById(rootView, id);
      if (tvTvSiteName == null) {
        break missingId;
      }

      // The root cast comes last, after all lookups, so a missing child is reported before a wrong
      // root type would be.
      return new ItemSiteBinding((LinearLayout) rootView, cellContainer, componentAlertList,
          componentOverallMaintStatus, componentTotalMachines, ivFavorite, skeletonLayout,
          tvTvAddress, tvTvSiteName);
    }
    // id holds the lookup that broke out. If both tvTvAddress and tvTvSiteName were missing, only
    // tvTvAddress is named, because it was tried first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
