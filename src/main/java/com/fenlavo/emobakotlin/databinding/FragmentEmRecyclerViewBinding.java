/*
 * Binds fragment_em_recycler_view: a RelativeLayout root with a SimpleRecyclerView list and a
 * SwipeRefreshLayout. inflate reads the layout and passes its root to bind. bind resolves the list
 * first and the refresh layout second, failing on the first ID it cannot find.
 */
package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.R;
import com.jaychang.srv.SimpleRecyclerView;

public final class FragmentEmRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SimpleRecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentEmRecyclerViewBinding(@NonNull RelativeLayout rootView,
      @NonNull SimpleRecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root itself, so bind receives the layout root. Attachment, when
    // requested, happens through addView on a parent that must be non-null.
    View root = inflater.inflate(R.layout.fragment_em_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmRecyclerViewBinding bind(@NonNull View rootView) {
    // When a child view is missing, id holds the ID that failed to resolve.
    int id;
    // The recycler view is checked before the refresh layout, so if both are missing, only
    // recyclerView is reported.
    missingId: {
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

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new FragmentEmRecyclerViewBinding((RelativeLayout) rootView, recyclerView,
          swipeRefreshLayout);
    }
    // The thrown message carries the resource name, not the raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
