/*
 * Binds indicator_loading_dots, a RelativeLayout root holding a LoadingDots widget. inflate reads
 * the layout and passes its root to bind. bind resolves the dots by ID and uses the root itself as
 * the overlay container, throwing a NullPointerException if the dots are missing.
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

import com.fenlavo.emobakotlin.R;
import com.fenlavo.emobakotlin.widgets.dots.LoadingDots;

public final class IndicatorLoadingDotsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LoadingDots loadingDots;

  /**
   * Always the same view as rootView, as bind assigns the root here.
   */
  @NonNull
  public final RelativeLayout overlayContainer;

  private IndicatorLoadingDotsBinding(@NonNull RelativeLayout rootView,
      @NonNull LoadingDots loadingDots, @NonNull RelativeLayout overlayContainer) {
    this.rootView = rootView;
    this.loadingDots = loadingDots;
    this.overlayContainer = overlayContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndicatorLoadingDotsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndicatorLoadingDotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.indicator_loading_dots, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndicatorLoadingDotsBinding bind(@NonNull View rootView) {
    // When a child view is missing, id holds the ID that failed to resolve.
    int id;
    missingId: {
      // This is the only lookup, so the failure path can only report loadingDots.
      id = R.id.loadingDots;
      LoadingDots loadingDots = ViewBindings.findChildViewById(rootView, id);
      if (loadingDots == null) {
        break missingId;
      }

      // The overlay is the root itself, so no search is made. A root that is not a RelativeLayout
      // throws ClassCastException here.
      RelativeLayout overlayContainer = (RelativeLayout) rootView;

      return new IndicatorLoadingDotsBinding((RelativeLayout) rootView, loadingDots,
          overlayContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
