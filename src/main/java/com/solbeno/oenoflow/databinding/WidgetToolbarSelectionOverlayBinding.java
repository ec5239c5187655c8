/*
 * Inflates the toolbar selection overlay layout and binds its views into final fields, so callers
 * reach them without their own lookups. The root LinearLayout is exposed twice, as getRoot() and
 * as backgroundVeil. The two child views are found by id in bind, and the first missing one raises
 * an exception that names its resource. Both inflate overloads end in bind, so any layout that
 * inflates is checked the same way.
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

import com.jaychang.srv.SimpleRecyclerView;
import com.solbeno.oenoflow.R;

import eightbitlab.com.blurview.BlurView;

public final class WidgetToolbarSelectionOverlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout backgroundVeil;

  @NonNull
  public final SimpleRecyclerView recyclerView;

  @NonNull
  public final BlurView topBlurView;

  private WidgetToolbarSelectionOverlayBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout backgroundVeil, @NonNull SimpleRecyclerView recyclerView,
      @NonNull BlurView topBlurView) {
    this.rootView = rootView;
    this.backgroundVeil = backgroundVeil;
    this.recyclerView = recyclerView;
    this.topBlurView = topBlurView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetToolbarSelectionOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetToolbarSelectionOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false, so the view is attached at most once, by the addView below.
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.widget_toolbar_selection_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetToolbarSelectionOverlayBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the id that failed. The
    // code after the block then reports that exact view, for example topBlurView when only the
    // blur view is absent.
    missingId: {
      // The root itself serves as the veil. A root that is not a LinearLayout fails here with a
      // ClassCastException before any id lookup runs.
      LinearLayout backgroundVeil = (LinearLayout) rootView;

      id = R.id.recyclerView;
      SimpleRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.topBlurView;
      BlurView topBlurView = ViewBindings.findChildViewById(rootView, id);
      if (topBlurView == null) {
        break missingId;
      }

      return new WidgetToolbarSelectionOverlayBinding((LinearLayout) rootView, backgroundVeil,
          recyclerView, topBlurView);
    }
    // Turns the numeric id into its resource name, so the message shows a readable name rather
    // than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
