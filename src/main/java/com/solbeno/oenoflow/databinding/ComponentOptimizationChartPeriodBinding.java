/*
 * Wraps the optimization chart period layout, whose root LinearLayout also serves as the container
 * for period views. The holder therefore exposes one view under two names. Inflation passes
 * through bind, which rejects a null root and casts it.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solbeno.oenoflow.R;

public final class ComponentOptimizationChartPeriodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout periodsContainer;

  private ComponentOptimizationChartPeriodBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout periodsContainer) {
    this.rootView = rootView;
    this.periodsContainer = periodsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentOptimizationChartPeriodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentOptimizationChartPeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without being attached, so the caller's flag alone decides whether
    // addView runs. When it does, parent must be non-null.
    View root = inflater.inflate(R.layout.component_optimization_chart_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentOptimizationChartPeriodBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root itself, not a child found by id. periodsContainer and getRoot()
    // therefore return the same object, and views added through either one show up in both.
    LinearLayout periodsContainer = (LinearLayout) rootView;

    return new ComponentOptimizationChartPeriodBinding((LinearLayout) rootView, periodsContainer);
  }
}
