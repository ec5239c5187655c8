/*
 * Binds the views of the fragment_sitedashboard layout to typed fields. Both inflate overloads
 * inflate the layout, add it to the parent only when asked, and hand the root to bind. bind looks
 * up the dropdown, the recycler view, the segmented control and the swipe-refresh layout by ID, in
 * that order. The first lookup that finds nothing ends the search with a NullPointerException
 * naming that ID, so a binding either holds all four views or is never created.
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
import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;

public final class FragmentSitedashboardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EMDropdownComponent componentDropdown;

  @NonNull
  public final SimpleRecyclerView recyclerView;

  @NonNull
  public final SegmentedControl segmentedControl;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentSitedashboardBinding(@NonNull RelativeLayout rootView, @NonNull EMDropdownComponent componentDropdown, @NonNull SimpleRecyclerView recyclerView, @NonNull SegmentedControl segmentedControl, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.componentDropdown = componentDropdown;
    this.recyclerView = recyclerView;
    this.segmentedControl = segmentedControl;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSitedashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSitedashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the layout itself, so parent only supplies the root's layout
    // parameters and the attaching happens below, if asked for.
    View root = inflater.inflate(R.layout.fragment_sitedashboard, parent, false);
    // Passing true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSitedashboardBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so the code after the block knows which view was
    // missing.
    int id;
    // Every break leaves this block, skips its return and lands on the throw below.
    missingId: {
      id = R.id.componentDropdown;
      EMDropdownComponent componentDropdown = ViewBindings.findChildViewById(rootView, id);
      if (componentDropdown == null) {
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

      // The cast requires the layout root to be a RelativeLayout; a root of any other type fails
      // with ClassCastException.
      return new FragmentSitedashboardBinding((RelativeLayout) rootView, componentDropdown, recyclerView, segmentedControl, swipeRefreshLayout);
    }
    // Turns the numeric ID into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
