/*
 * Wraps the interval_view layout, whose FrameLayout root has no child referenced by the binding,
 * so only the root is exposed.
 */
package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenlavo.emobakotlin.R;

public final class IntervalViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private IntervalViewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntervalViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntervalViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned unattached by the inflater and is added to parent only on request,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.interval_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntervalViewBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so without this check a binding wrapping null would be returned.
    // The explicit throw rejects a null root up front, with message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than FrameLayout throws ClassCastException.
    return new IntervalViewBinding((FrameLayout) rootView);
  }
}
