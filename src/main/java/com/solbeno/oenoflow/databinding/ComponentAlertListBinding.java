/*
 * Holds typed references to the views of the component_alert_list layout, so callers need not look
 * them up again. The two inflate overloads inflate that layout and pass the root to bind, and bind
 * can also be called on a root that is already inflated. bind finds the card, the alerts container
 * and the recent-alerts label by ID and builds the binding, or throws if one is missing. The root
 * must be a LinearLayout.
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

import com.solbeno.oenoflow.R;
import com.solbeno.oenoflow.components.controls.LocalizedTextView;

/**
 * Instances are created only inside bind, so every field of a returned binding is non-null.
 */
public final class ComponentAlertListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView containerAlertList;

  @NonNull
  public final LinearLayout containerAlerts;

  @NonNull
  public final LocalizedTextView labelRecentAlerts;

  private ComponentAlertListBinding(@NonNull LinearLayout rootView,
      @NonNull CardView containerAlertList, @NonNull LinearLayout containerAlerts,
      @NonNull LocalizedTextView labelRecentAlerts) {
    this.rootView = rootView;
    this.containerAlertList = containerAlertList;
    this.containerAlerts = containerAlerts;
    this.labelRecentAlerts = labelRecentAlerts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentAlertListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentAlertListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent.
    // Attaching is a separate step below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.component_alert_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentAlertListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this block with id still set to the view being searched
    // for, so the exception below names the first missing view in lookup order.
    missingId: {
      id = R.id.containerAlertList;
      CardView containerAlertList = ViewBindings.findChildViewById(rootView, id);
      if (containerAlertList == null) {
        break missingId;
      }

      id = R.id.containerAlerts;
      LinearLayout containerAlerts = ViewBindings.findChildViewById(rootView, id);
      if (containerAlerts == null) {
        break missingId;
      }

      id = R.id.labelRecentAlerts;
      LocalizedTextView labelRecentAlerts = ViewBindings.findChildViewById(rootView, id);
      if (labelRecentAlerts == null) {
        break missingId;
      }

      return new ComponentAlertListBinding((LinearLayout) rootView, containerAlertList,
          containerAlerts, labelRecentAlerts);
    }
    // Turns the numeric id into a readable resource name, such as package:id/containerAlerts when
    // that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
