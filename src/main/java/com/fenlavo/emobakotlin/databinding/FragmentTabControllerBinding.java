/*
 * Binds fragment_tab_controller, a RelativeLayout root with a separator view, a tab layout
 * container and a ViewPager. inflate reads the layout and passes its root to bind. bind resolves
 * the three children in order and stops at the first missing ID, reporting it in a
 * NullPointerException.
 */
package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.fenlavo.emobakotlin.R;

public final class FragmentTabControllerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed only as View, so any view class in the layout satisfies the lookup.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final RelativeLayout tabLayoutContainer;

  @NonNull
  public final ViewPager viewPager;

  private FragmentTabControllerBinding(@NonNull RelativeLayout rootView, @NonNull View separator,
      @NonNull RelativeLayout tabLayoutContainer, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.separator = separator;
    this.tabLayoutContainer = tabLayoutContainer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation leaves the root unattached so bind gets the layout root. With attachToParent true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.fragment_tab_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabControllerBinding bind(@NonNull View rootView) {
    // When a child view is missing, id holds the ID that failed to resolve.
    int id;
    // The order is separator, tabLayoutContainer, viewPager. A failed lookup leaves id on that
    // entry and skips the rest.
    missingId: {
      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tabLayoutContainer;
      RelativeLayout tabLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutContainer == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentTabControllerBinding((RelativeLayout) rootView, separator,
          tabLayoutContainer, viewPager);
    }
    // Example: with all views present except the pager, the message ends in id/viewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
