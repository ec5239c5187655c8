/*
 * Wraps the stop light layout, giving typed access to its single image view under a LinearLayout
 * root. Both inflate overloads pass the new root to bind. bind finds the image view and builds the
 * holder, or throws a NullPointerException that names the missing id.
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
import com.solbeno.oenoflow.components.controls.LocalizedImageView;

public final class ComponentStopLightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LocalizedImageView ivStopLight;

  private ComponentStopLightBinding(@NonNull LinearLayout rootView,
      @NonNull LocalizedImageView ivStopLight) {
    this.rootView = rootView;
    this.ivStopLight = ivStopLight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentStopLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentStopLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters but attach is false, so the result is the root and can
    // go straight to bind. addView is the only point that attaches it.
    View root = inflater.inflate(R.layout.component_stop_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentStopLightBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ivStopLight;
      LocalizedImageView ivStopLight = ViewBindings.findChildViewById(rootView, id);
      // This is the only required child, so a failure here always reports ivStopLight.
      if (ivStopLight == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only once the image is found. Any other root type fails
      // with a ClassCastException instead of the missing-view error.
      return new ComponentStopLightBinding((LinearLayout) rootView, ivStopLight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
