/*
 * Inflates the component_activity_indicator layout and holds its views under a RelativeLayout
 * root. bind fetches three children by id and reuses the root as indicatorContainer, so that field
 * and getRoot() return the same object. A missing child ends binding with a NullPointerException
 * naming the first absent id.
 */
package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.R;

public final class ComponentActivityIndicatorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout backgroundVeil;

  @NonNull
  public final LinearLayout indicatorBackground;

  /**
   * Same instance as rootView; no separate view is looked up for it.
   */
  @NonNull
  public final RelativeLayout indicatorContainer;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so instances come only from bind, which has already checked every looked-up view for
   * null.
   */
  private ComponentActivityIndicatorBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout backgroundVeil, @NonNull LinearLayout indicatorBackground,
      @NonNull RelativeLayout indicatorContainer, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.backgroundVeil = backgroundVeil;
    this.indicatorBackground = indicatorBackground;
    this.indicatorContainer = indicatorContainer;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and leaves the view detached.
   */
  @NonNull
  public static ComponentActivityIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentActivityIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_activity_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentActivityIndicatorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // If backgroundVeil is missing, the remaining lookups are skipped and id still holds
      // R.id.backgroundVeil for the message.
      id = R.id.backgroundVeil;
      LinearLayout backgroundVeil = ViewBindings.findChildViewById(rootView, id);
      if (backgroundVeil == null) {
        break missingId;
      }

      id = R.id.indicatorBackground;
      LinearLayout indicatorBackground = ViewBindings.findChildViewById(rootView, id);
      if (indicatorBackground == null) {
        break missingId;
      }

      // No lookup here, so id keeps its previous value; this is harmless because a break can only
      // follow a fresh assignment to id.
      RelativeLayout indicatorContainer = (RelativeLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ComponentActivityIndicatorBinding((RelativeLayout) rootView, backgroundVeil,
          indicatorBackground, indicatorContainer, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
