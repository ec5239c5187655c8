/*
 * Binds the component_loading_indicator_overlay layout: a RelativeLayout root holding one required
 * loadingIndicator child. Callers get a binding from an inflate overload or, for a view already
 * inflated from this layout, from bind directly. Either way bind checks for the child, and the
 * private constructor stores only what bind found.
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

import com.solbeno.oenoflow.R;
import com.solbeno.oenoflow.components.indicator.POLoadingIndicator;

public final class ComponentLoadingIndicatorOverlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final POLoadingIndicator loadingIndicator;

  private ComponentLoadingIndicatorOverlayBinding(@NonNull RelativeLayout rootView,
      @NonNull POLoadingIndicator loadingIndicator) {
    this.rootView = rootView;
    this.loadingIndicator = loadingIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentLoadingIndicatorOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentLoadingIndicatorOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching happens below so the
    // returned view remains the overlay's root rather than the parent.
    View root = inflater.inflate(R.layout.component_loading_indicator_overlay, parent, false);
    // attachToParent true with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentLoadingIndicatorOverlayBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.loadingIndicator;
      POLoadingIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      // A root of any type other than RelativeLayout fails this cast with ClassCastException.
      return new ComponentLoadingIndicatorOverlayBinding((RelativeLayout) rootView,
          loadingIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
