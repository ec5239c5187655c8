/*
 * Binds the component_utility_costs_overlay layout, whose RelativeLayout root holds an add-costs
 * button, an icon image and a description text. inflate creates the tree and forwards its root to
 * bind. bind finds the three children in a fixed order and stops at the first that is absent. The
 * binding is built only when all three are found; otherwise it throws.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbeno.oenoflow.R;
import com.solbeno.oenoflow.components.controls.LocalizedTextView;

/**
 * The binding only holds references to the views and keeps no state of its own.
 */
public final class ComponentUtilityCostsOverlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LocalizedTextView btnAddSiteUtilityCosts;

  @NonNull
  public final ImageView ivOptimizationIcon;

  @NonNull
  public final LocalizedTextView tvDescription;

  private ComponentUtilityCostsOverlayBinding(@NonNull RelativeLayout rootView,
      @NonNull LocalizedTextView btnAddSiteUtilityCosts, @NonNull ImageView ivOptimizationIcon,
      @NonNull LocalizedTextView tvDescription) {
    this.rootView = rootView;
    this.btnAddSiteUtilityCosts = btnAddSiteUtilityCosts;
    this.ivOptimizationIcon = ivOptimizationIcon;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentUtilityCostsOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentUtilityCostsOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the overlay's root itself; attaching to the parent is done in a
    // separate step below.
    View root = inflater.inflate(R.layout.component_utility_costs_overlay, parent, false);
    // If attachToParent is true and parent is null, addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentUtilityCostsOverlayBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it in the exception.
    int id;
    // The checks run in field order, so when several views are absent only the first one found
    // missing (for example btnAddSiteUtilityCosts) is reported.
    missingId: {
      id = R.id.btnAddSiteUtilityCosts;
      LocalizedTextView btnAddSiteUtilityCosts = ViewBindings.findChildViewById(rootView, id);
      if (btnAddSiteUtilityCosts == null) {
        break missingId;
      }

      id = R.id.ivOptimizationIcon;
      // findChildViewById is generic, so the cast happens at this assignment. A view with this ID
      // but another type throws a ClassCastException, not the missing-view error.
      ImageView ivOptimizationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivOptimizationIcon == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      LocalizedTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout is only detected at this cast.
      return new ComponentUtilityCostsOverlayBinding((RelativeLayout) rootView,
          btnAddSiteUtilityCosts, ivOptimizationIcon, tvDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying the resource name, not as a
    // null return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
