/*
 * Binds fragment_dots_activity_indicator: a RelativeLayout root with a LinearLayout background and
 * a DilatingDotsProgressBar from a third-party library. inflate reads the layout and delegates to
 * bind. bind checks the background first and the dots second, uses the root itself as
 * indicatorContainer, and throws a NullPointerException naming the first child it cannot find.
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
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

public final class FragmentDotsActivityIndicatorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout indicatorBackgroundDots;

  /**
   * Always the same view as rootView, because bind assigns the root here.
   */
  @NonNull
  public final RelativeLayout indicatorContainer;

  @NonNull
  public final DilatingDotsProgressBar progressDots;

  private FragmentDotsActivityIndicatorBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout indicatorBackgroundDots, @NonNull RelativeLayout indicatorContainer,
      @NonNull DilatingDotsProgressBar progressDots) {
    this.rootView = rootView;
    this.indicatorBackgroundDots = indicatorBackgroundDots;
    this.indicatorContainer = indicatorContainer;
    this.progressDots = progressDots;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDotsActivityIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDotsActivityIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is false, parent may be null and the root is returned unattached.
    View root = inflater.inflate(R.layout.fragment_dots_activity_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDotsActivityIndicatorBinding bind(@NonNull View rootView) {
    // When a child view is missing, id holds the ID that failed to resolve.
    int id;
    missingId: {
      id = R.id.indicatorBackgroundDots;
      LinearLayout indicatorBackgroundDots = ViewBindings.findChildViewById(rootView, id);
      if (indicatorBackgroundDots == null) {
        break missingId;
      }

      // No lookup happens for the container because the root fills that role. id still holds
      // R.id.indicatorBackgroundDots at this point, so the container can never be the view
      // reported as missing.
      RelativeLayout indicatorContainer = (RelativeLayout) rootView;

      id = R.id.progressDots;
      DilatingDotsProgressBar progressDots = ViewBindings.findChildViewById(rootView, id);
      if (progressDots == null) {
        break missingId;
      }

      return new FragmentDotsActivityIndicatorBinding((RelativeLayout) rootView,
          indicatorBackgroundDots, indicatorContainer, progressDots);
    }
    // Reached only after a break. Example: with the background present and the dots absent, id is
    // R.id.progressDots, so the message names progressDots.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
