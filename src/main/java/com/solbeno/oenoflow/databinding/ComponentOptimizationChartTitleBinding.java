/*
 * Wraps the optimization chart title layout, giving typed access to its subtitle and title text
 * views under a LinearLayout root. bind looks up the subtitle and then the title, and builds the
 * holder only when both are present. The first missing one is named in a NullPointerException, and
 * any later lookups are skipped.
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

import com.fenlavo.emobakotlin.widgets.controls.EMTextView;
import com.solbeno.oenoflow.R;
import com.solbeno.oenoflow.components.controls.LocalizedTextView;

public final class ComponentOptimizationChartTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LocalizedTextView tvChartSubTitle;

  @NonNull
  public final EMTextView tvChartTitle;

  private ComponentOptimizationChartTitleBinding(@NonNull LinearLayout rootView,
      @NonNull LocalizedTextView tvChartSubTitle, @NonNull EMTextView tvChartTitle) {
    this.rootView = rootView;
    this.tvChartSubTitle = tvChartSubTitle;
    this.tvChartTitle = tvChartTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentOptimizationChartTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentOptimizationChartTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout parameters without adding it. addView
    // below attaches it when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.component_optimization_chart_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentOptimizationChartTitleBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order. If both views are missing, only tvChartSubTitle is reported,
      // because the break skips the title lookup.
      id = R.id.tvChartSubTitle;
      LocalizedTextView tvChartSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChartSubTitle == null) {
        break missingId;
      }

      // This is reached only after the subtitle was found. Reassigning id here means a missing
      // title is reported as tvChartTitle, not as the subtitle.
      id = R.id.tvChartTitle;
      EMTextView tvChartTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChartTitle == null) {
        break missingId;
      }

      return new ComponentOptimizationChartTitleBinding((LinearLayout) rootView, tvChartSubTitle,
          tvChartTitle);
    }
    // getResourceName yields the full package:type/entry form, so a missing title gives a message
    // ending in id/tvChartTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
