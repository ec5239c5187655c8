/*
 * Binds fragment_modal_form, a RelativeLayout root holding a bottom LinearLayout and a
 * SimpleRecyclerView. inflate reads the layout and hands the root to bind. bind resolves both
 * children by ID, bottom container first, and throws a NullPointerException naming the first one
 * absent.
 */
package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.R;
import com.jaychang.srv.SimpleRecyclerView;

public final class FragmentModalFormBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final SimpleRecyclerView recyclerView;

  private FragmentModalFormBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomContainer, @NonNull SimpleRecyclerView recyclerView) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModalFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModalFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment off returns the layout root; the optional addView below attaches
    // it, and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_modal_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentModalFormBinding bind(@NonNull View rootView) {
    // When a child view is missing, id holds the ID that failed to resolve.
    int id;
    // id tracks the lookup in progress, so a break here leaves R.id.bottomContainer for the
    // message.
    missingId: {
      id = R.id.bottomContainer;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      SimpleRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Only reached when both lookups succeeded. The root must be a RelativeLayout.
      return new FragmentModalFormBinding((RelativeLayout) rootView, bottomContainer, recyclerView);
    }
    // Example: with the container present but the list absent, the message ends in
    // id/recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
