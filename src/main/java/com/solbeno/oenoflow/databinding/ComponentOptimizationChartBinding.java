/*
 * Wraps the optimization chart layout, whose content is a WebView inside a LinearLayout root, in a
 * holder with typed access to both. Inflation goes through bind, which finds the WebView and
 * builds the holder. If the WebView is not found, bind throws instead of returning a holder with a
 * missing view.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbeno.oenoflow.R;

public final class ComponentOptimizationChartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView wvOptimizationChart;

  private ComponentOptimizationChartBinding(@NonNull LinearLayout rootView,
      @NonNull WebView wvOptimizationChart) {
    this.rootView = rootView;
    this.wvOptimizationChart = wvOptimizationChart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentOptimizationChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentOptimizationChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with the parent's layout parameters but not attached. The returned view
    // is therefore the layout root, which bind expects, and the optional addView attaches it
    // afterward.
    View root = inflater.inflate(R.layout.component_optimization_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentOptimizationChartBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.wvOptimizationChart;
      WebView wvOptimizationChart = ViewBindings.findChildViewById(rootView, id);
      if (wvOptimizationChart == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the child is found, so a missing WebView is
      // reported before any cast failure.
      return new ComponentOptimizationChartBinding((LinearLayout) rootView, wvOptimizationChart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
