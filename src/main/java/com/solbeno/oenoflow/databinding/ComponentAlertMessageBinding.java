/*
 * Binds the component_alert_message layout to two typed fields: a status icon and a description
 * text, under a LinearLayout root. The inflate overloads inflate the layout and delegate to bind.
 * bind looks up both views by ID and fails with a NullPointerException that names the first one
 * absent.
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
import com.solbeno.oenoflow.R;

public final class ComponentAlertMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAlertStatusIcon;

  @NonNull
  public final EMTextView tvDescription;

  private ComponentAlertMessageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAlertStatusIcon, @NonNull EMTextView tvDescription) {
    this.rootView = rootView;
    this.ivAlertStatusIcon = ivAlertStatusIcon;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentAlertMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentAlertMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_alert_message, parent, false);
    // attachToParent true requires a non-null parent, because the view is added here and not by
    // the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentAlertMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The icon is checked before the description, so if both are absent the message names
    // ivAlertStatusIcon.
    missingId: {
      id = R.id.ivAlertStatusIcon;
      ImageView ivAlertStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAlertStatusIcon == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      EMTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // with a ClassCastException.
      return new ComponentAlertMessageBinding((LinearLayout) rootView, ivAlertStatusIcon,
          tvDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
