/*
 * Binds the component_loading_indicator layout, exposing its LinearLayout root through getRoot and
 * its loadingView child through a public field. Both inflate overloads end in bind, the sole
 * caller of the private constructor, which it reaches only after loadingView is found.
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

import com.solbeno.oenoflow.R;
import com.solbeno.oenoflow.components.indicator.POLoadingView;

public final class ComponentLoadingIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final POLoadingView loadingView;

  private ComponentLoadingIndicatorBinding(@NonNull LinearLayout rootView,
      @NonNull POLoadingView loadingView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentLoadingIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentLoadingIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false even with a parent, so the parent only supplies layout params and the
    // returned view is the layout's own root, which bind needs.
    View root = inflater.inflate(R.layout.component_loading_indicator, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentLoadingIndicatorBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.loadingView;
      POLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout; other types throw ClassCastException.
      return new ComponentLoadingIndicatorBinding((LinearLayout) rootView, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
