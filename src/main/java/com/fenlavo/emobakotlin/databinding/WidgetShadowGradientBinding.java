/*
 * Binds the widget_shadow_gradient layout, whose only referenced view is its LinearLayout root. No
 * child lookup happens: bind checks for null and reuses the root as gradientContainer, so both
 * fields point at the same view.
 */
package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenlavo.emobakotlin.R;

public final class WidgetShadowGradientBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout gradientContainer;

  private WidgetShadowGradientBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout gradientContainer) {
    this.rootView = rootView;
    this.gradientContainer = gradientContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetShadowGradientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetShadowGradientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_shadow_gradient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetShadowGradientBinding bind(@NonNull View rootView) {
    // The annotation alone does not stop a null argument, so this check turns one into an
    // exception named after the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a LinearLayout. gradientContainer and
    // getRoot() then return the same object.
    LinearLayout gradientContainer = (LinearLayout) rootView;

    return new WidgetShadowGradientBinding((LinearLayout) rootView, gradientContainer);
  }
}
