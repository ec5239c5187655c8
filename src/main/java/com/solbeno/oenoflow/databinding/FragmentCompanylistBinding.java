/*
 * Binds the fragment_companylist layout. The root RelativeLayout is exposed twice, as getRoot()
 * and as listContainer, beside a quick-scroll view, the list and a swipe-to-refresh wrapper.
 * inflate produces the root and bind fills the fields. listContainer is taken from the root by a
 * cast rather than by an ID search. The other three views must each be found or bind throws.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.andraskindler.quickscroll.QuickScroll;
import com.jaychang.srv.SimpleRecyclerView;
import com.solbeno.oenoflow.R;

public final class FragmentCompanylistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field always references the same object as getRoot(), because bind assigns it from the
   * root.
   */
  @NonNull
  public final RelativeLayout listContainer;

  @NonNull
  public final QuickScroll quickscroll;

  @NonNull
  public final SimpleRecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentCompanylistBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout listContainer, @NonNull QuickScroll quickscroll,
      @NonNull SimpleRecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.listContainer = listContainer;
    this.quickscroll = quickscroll;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompanylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompanylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes inflate return the root itself, which bind needs because
    // listContainer is that root.
    View root = inflater.inflate(R.layout.fragment_companylist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompanylistBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it in the exception.
    int id;
    // id is first assigned at the quickscroll lookup, so the error path below only runs after one
    // of the later lookups fails.
    missingId: {
      // The root is cast directly instead of searched for, because findChildViewById looks only
      // below the given view and would not match the root. A root that is not a RelativeLayout
      // throws a ClassCastException here, before any lookup.
      RelativeLayout listContainer = (RelativeLayout) rootView;

      id = R.id.quickscroll;
      QuickScroll quickscroll = ViewBindings.findChildViewById(rootView, id);
      if (quickscroll == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // This lookup runs only after quickscroll is found, so an error names the first view missing
      // in this order.
      SimpleRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root is passed both as rootView and as listContainer, the same object in two
      // parameters.
      return new FragmentCompanylistBinding((RelativeLayout) rootView, listContainer, quickscroll,
          recyclerView, swipeRefreshLayout);
    }
    // id here is the ID of whichever of the three lookups came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
