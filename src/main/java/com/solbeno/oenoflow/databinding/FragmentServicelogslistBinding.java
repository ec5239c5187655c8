/*
 * Binds the service logs list layout: a dropdown component, an add button, a simple recycler view
 * and a swipe refresh layout, all found below the root by id. inflate builds the tree and passes
 * its root to bind. bind checks the four views in field order and casts the root to
 * RelativeLayout. The first one missing ends the lookup with a NullPointerException naming its
 * resource.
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
import com.solbeno.oenoflow.components.POFABButton;

public final class FragmentServicelogslistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EMDropdownComponent componentDropdown;

  @NonNull
  public final POFABButton fabAddServiceLog;

  @NonNull
  public final SimpleRecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Private, so a binding exists only once all four views were found.
   */
  private FragmentServicelogslistBinding(@NonNull RelativeLayout rootView, @NonNull EMDropdownComponent componentDropdown, @NonNull POFABButton fabAddServiceLog, @NonNull SimpleRecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.componentDropdown = componentDropdown;
    this.fabAddServiceLog = fabAddServiceLog;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServicelogslistBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServicelogslistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand, so bind always sees the layout root.
    // attachToParent true with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_servicelogslist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServicelogslistBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each null check jump straight to the error, with id already naming
    // that view.
    missingId: {
      id = R.id.componentDropdown;
      EMDropdownComponent componentDropdown = ViewBindings.findChildViewById(rootView, id);
      if (componentDropdown == null) {
        break missingId;
      }

      id = R.id.fabAddServiceLog;
      POFABButton fabAddServiceLog = ViewBindings.findChildViewById(rootView, id);
      if (fabAddServiceLog == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      SimpleRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // A layout root that is not a RelativeLayout throws ClassCastException here.
      return new FragmentServicelogslistBinding((RelativeLayout) rootView, componentDropdown, fabAddServiceLog, recyclerView, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
