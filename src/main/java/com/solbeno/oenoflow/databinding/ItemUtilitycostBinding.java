/*
 * Binds a utility-cost row under a LinearLayout root: a RelativeLayout cell, a cost container, a
 * skeleton layout and three text views for label, tier and value. inflate loads
 * R.layout.item_utilitycost and passes the view to bind. bind looks up six children in order. It
 * constructs the binding only if every one is present. The first gap ends the search with a
 * NullPointerException carrying that view's resource name.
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

public final class ItemUtilitycostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout cellContainer;

  @NonNull
  public final LinearLayout containerCost;

  @NonNull
  public final SkeletonLayout skeletonLayout;

  @NonNull
  public final EMTextView tvTvCostLabel;

  @NonNull
  public final EMTextView tvTvCostTier;

  @NonNull
  public final EMTextView tvTvCostValue;

  private ItemUtilitycostBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout cellContainer, @NonNull LinearLayout containerCost,
      @NonNull SkeletonLayout skeletonLayout, @NonNull EMTextView tvTvCostLabel,
      @NonNull EMTextView tvTvCostTier, @NonNull EMTextView tvTvCostValue) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.containerCost = containerCost;
    this.skeletonLayout = skeletonLayout;
    this.tvTvCostLabel = tvTvCostLabel;
    this.tvTvCostTier = tvTvCostTier;
    this.tvTvCostValue = tvTvCostValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUtilitycostBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must place getRoot into a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUtilitycostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build matching LayoutParams for the root without
    // adding it. Attachment, if asked for, happens on the next lines and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_utilitycost, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUtilitycostBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // cellContainer is a RelativeLayout nested inside the LinearLayout root, so it is looked up
      // by id rather than taken from the root.
      id = R.id.cellContainer;
      RelativeLayout cellContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellContainer == null) {
        break missingId;
      }

      id = R.id.containerCost;
      LinearLayout containerCost = ViewBindings.findChildViewById(rootView, id);
      if (containerCost == null) {
        break missingId;
      }

      // Like every lookup here, the generic return is cast to the declared type. A view with this
      // id but another class throws ClassCastException rather than counting as missing.
      id = R.id.skeletonLayout;
      SkeletonLayout skeletonLayout = ViewBindings.findChildViewById(rootView, id);
      if (skeletonLayout == null) {
        break missingId;
      }

      id = R.id.tvTvCostLabel;
      EMTextView tvTvCostLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTvCostLabel == null) {
        break missingId;
      }

      id = R.id.tvTvCostTier;
      EMTextView tvTvCostTier = ViewBindings.findChildViewById(rootView, id);
      if (tvTvCostTier == null) {
        break missingId;
      }

      id = R.id.tvTvCostValue;
      EMTextView tvTvCostValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTvCostValue == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all six children are found. A root of another
      // type fails here with ClassCastException.
      return new ItemUtilitycostBinding((LinearLayout) rootView, cellContainer, containerCost,
          skeletonLayout, tvTvCostLabel, tvTvCostTier, tvTvCostValue);
    }
    // id keeps the lookup that broke out, so for a row lacking tvTvCostTier and tvTvCostValue the
    // message names only tvTvCostTier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
