/*
 * Wraps the time selector layout, which has no child views, so the holder carries only its
 * LinearLayout root. The two inflate overloads end in bind, which checks for null and casts before
 * building the holder.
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

public final class ComponentOptimizationChartTimeSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ComponentOptimizationChartTimeSelectorBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentOptimizationChartTimeSelectorBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentOptimizationChartTimeSelectorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the root rather than the parent, and that is the view
    // bind must receive.
    View root = inflater.inflate(R.layout.component_optimization_chart_time_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentOptimizationChartTimeSelectorBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails here with a ClassCastException.
    return new ComponentOptimizationChartTimeSelectorBinding((LinearLayout) rootView);
  }
}
