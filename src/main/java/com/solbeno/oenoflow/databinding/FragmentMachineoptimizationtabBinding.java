/*
 * Binds the optimization tab layout to typed fields. inflate builds the view tree, and bind looks
 * up eight child views by id in a fixed order, then casts the root to RelativeLayout. The first
 * view not found stops the search and turns its id into a NullPointerException naming the
 * resource, so a binding exists only with every field set. Callers then reach the dropdown, chart,
 * period and title components, settings image, list, segmented control and swipe refresh layout
 * through public final fields. containerOptimization is the root view itself.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.fenlavo.emobakotlin.widgets.dropdown.component.EMDropdownComponent;
import com.jaychang.srv.SimpleRecyclerView;
import com.solbeno.oenoflow.R;
import com.solbeno.oenoflow.components.controls.LocalizedImageView;
import com.solbeno.oenoflow.components.machines.optimization.OptimizationChartComponent;
import com.solbeno.oenoflow.components.machines.optimization.OptimizationChartPeriodComponent;
import com.solbeno.oenoflow.components.machines.optimization.OptimizationChartTitleComponent;
import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;

/**
 * Each instance refers to the views of one inflated tree, and its fields never change after
 * construction.
 */
public final class FragmentMachineoptimizationtabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EMDropdownComponent componentDropdown;

  @NonNull
  public final OptimizationChartTitleComponent componentOptimizationChartTitle;

  @NonNull
  public final RelativeLayout containerOptimization;

  @NonNull
  public final OptimizationChartComponent optimizationChart;

  @NonNull
  public final LocalizedImageView optimizationSettings;

  @NonNull
  public final OptimizationChartPeriodComponent periodControl;

  @NonNull
  public final SimpleRecyclerView recyclerView;

  @NonNull
  public final SegmentedControl segmentedControl;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private FragmentMachineoptimizationtabBinding(@NonNull RelativeLayout rootView, @NonNull EMDropdownComponent componentDropdown, @NonNull OptimizationChartTitleComponent componentOptimizationChartTitle, @NonNull RelativeLayout containerOptimization, @NonNull OptimizationChartComponent optimizationChart, @NonNull LocalizedImageView optimizationSettings, @NonNull OptimizationChartPeriodComponent periodControl, @NonNull SimpleRecyclerView recyclerView, @NonNull SegmentedControl segmentedControl, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.componentDropdown = componentDropdown;
    this.componentOptimizationChartTitle = componentOptimizationChartTitle;
    this.containerOptimization = containerOptimization;
    this.optimizationChart = optimizationChart;
    this.optimizationSettings = optimizationSettings;
    this.periodControl = periodControl;
    this.recyclerView = recyclerView;
    this.segmentedControl = segmentedControl;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Same object as containerOptimization, returned typed as RelativeLayout.
    return rootView;
  }

  @NonNull
  public static FragmentMachineoptimizationtabBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes are not turned into layout params, and the
    // view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMachineoptimizationtabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards hands bind the layout's own root
    // rather than the parent, while the parent still supplies layout params. A true attachToParent
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_machineoptimizationtab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMachineoptimizationtabBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.componentDropdown;
      // Searches only below rootView, not rootView itself.
      EMDropdownComponent componentDropdown = ViewBindings.findChildViewById(rootView, id);
      if (componentDropdown == null) {
        break missingId;
      }

      id = R.id.componentOptimizationChartTitle;
      OptimizationChartTitleComponent componentOptimizationChartTitle = ViewBindings.findChildViewById(rootView, id);
      if (componentOptimizationChartTitle == null) {
        break missingId;
      }

      id = R.id.optimizationChart;
      OptimizationChartComponent optimizationChart = ViewBindings.findChildViewById(rootView, id);
      if (optimizationChart == null) {
        break missingId;
      }

      id = R.id.optimizationSettings;
      LocalizedImageView optimizationSettings = ViewBindings.findChildViewById(rootView, id);
      if (optimizationSettings == null) {
        break missingId;
      }

      id = R.id.periodControl;
      OptimizationChartPeriodComponent periodControl = ViewBindings.findChildViewById(rootView, id);
      if (periodControl == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      SimpleRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.segmentedControl;
      SegmentedControl segmentedControl = ViewBindings.findChildViewById(rootView, id);
      if (segmentedControl == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // containerOptimization is not looked up. It is the root view, cast once more.
      RelativeLayout containerOptimization = (RelativeLayout) rootView;

      // A root that is not a RelativeLayout throws ClassCastException here, after all children
      // were found.
      return new FragmentMachineoptimizationtabBinding((RelativeLayout) rootView, componentDropdown, componentOptimizationChartTitle, containerOptimization, optimizationChart, optimizationSettings, periodControl, recyclerView, segmentedControl, swipeRefreshLayout);
    }
    // getResourceName gives the full name, of the form package:id/name, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
