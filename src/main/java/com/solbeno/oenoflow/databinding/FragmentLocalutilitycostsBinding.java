/*
 * Binds the fragment_localutilitycosts layout: a dropdown component, a LinearLayout list
 * container, the list and a swipe-to-refresh wrapper, all under a RelativeLayout root. inflate
 * builds the tree and passes the root to bind. bind finds the four children in order, stopping at
 * the first that is missing. Unlike a root-level container, listContainer here is a child, so bind
 * finds it by ID like the rest.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.widgets.dropdown.component.EMDropdownComponent;
import com.jaychang.srv.SimpleRecyclerView;
import com.solbeno.oenoflow.R;

public final class FragmentLocalutilitycostsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EMDropdownComponent componentDropdown;

  /**
   * Unlike the root, this container is found by ID, so it is a distinct view below the root.
   */
  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final SimpleRecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentLocalutilitycostsBinding(@NonNull RelativeLayout rootView,
      @NonNull EMDropdownComponent componentDropdown, @NonNull LinearLayout listContainer,
      @NonNull SimpleRecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.componentDropdown = componentDropdown;
    this.listContainer = listContainer;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocalutilitycostsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller places getRoot() in a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocalutilitycostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root, which bind needs. With attach true, inflate
    // would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_localutilitycosts, parent, false);
    // attachToParent true with a null parent reaches addView on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocalutilitycostsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it in the exception.
    int id;
    // Lookups run in field order: dropdown, container, list, refresh. With several views absent,
    // only the first of these is named.
    missingId: {
      id = R.id.componentDropdown;
      EMDropdownComponent componentDropdown = ViewBindings.findChildViewById(rootView, id);
      if (componentDropdown == null) {
        break missingId;
      }

      id = R.id.listContainer;
      // findChildViewById searches below rootView, so this finds the container only as a
      // descendant of the root.
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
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

      // The RelativeLayout cast is applied only once all four children resolve.
      return new FragmentLocalutilitycostsBinding((RelativeLayout) rootView, componentDropdown,
          listContainer, recyclerView, swipeRefreshLayout);
    }
    // Here id holds the ID set by the last step that ran, which is the one whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
