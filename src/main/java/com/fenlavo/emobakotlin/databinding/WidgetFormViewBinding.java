/*
 * Binds the widget_form_view layout to typed references: a RelativeLayout root holding a footer
 * frame, a header frame and a SimpleRecyclerView. Both inflate overloads inflate the layout and
 * pass its root to bind. bind looks up each child by id and builds the holder only when all three
 * are present. A missing child stops construction with an exception naming that id.
 */
package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.R;
import com.jaychang.srv.SimpleRecyclerView;

public final class WidgetFormViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout containerFormFooter;

  @NonNull
  public final FrameLayout containerFormHeader;

  @NonNull
  public final SimpleRecyclerView recyclerView;

  private WidgetFormViewBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout containerFormFooter, @NonNull FrameLayout containerFormHeader,
      @NonNull SimpleRecyclerView recyclerView) {
    this.rootView = rootView;
    this.containerFormFooter = containerFormFooter;
    this.containerFormHeader = containerFormHeader;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetFormViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetFormViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters from it. Attaching is
    // done separately below, so root stays the layout's own root rather than the parent, which
    // inflating with attachment would return.
    View root = inflater.inflate(R.layout.widget_form_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetFormViewBinding bind(@NonNull View rootView) {
    // Keeps the id currently looked up so a missing view can be reported by name.
    int id;
    // Each lookup sets id before searching and breaks out on null. The exception below therefore
    // names the first missing view in lookup order: if footer and header are both absent, only the
    // footer is reported.
    missingId: {
      id = R.id.containerFormFooter;
      FrameLayout containerFormFooter = ViewBindings.findChildViewById(rootView, id);
      if (containerFormFooter == null) {
        break missingId;
      }

      id = R.id.containerFormHeader;
      FrameLayout containerFormHeader = ViewBindings.findChildViewById(rootView, id);
      if (containerFormHeader == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      SimpleRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout, even when
      // all three children were found.
      return new WidgetFormViewBinding((RelativeLayout) rootView, containerFormFooter,
          containerFormHeader, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
