/*
 * Wraps the month selector layout, which exposes no child views, so the holder carries only its
 * LinearLayout root. inflate hands the new view to bind, which only rejects null and casts.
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

public final class ComponentOptimizationChartMonthSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ComponentOptimizationChartMonthSelectorBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentOptimizationChartMonthSelectorBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentOptimizationChartMonthSelectorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView below. The inflate call itself never
    // attaches.
    View root = inflater.inflate(R.layout.component_optimization_chart_month_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentOptimizationChartMonthSelectorBinding bind(@NonNull View rootView) {
    // With no child ids to look up, this check and the cast below are the only validation bind
    // performs on its argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ComponentOptimizationChartMonthSelectorBinding((LinearLayout) rootView);
  }
}
