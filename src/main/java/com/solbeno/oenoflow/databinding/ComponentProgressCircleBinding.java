/*
 * Wraps the progress circle layout, a FrameLayout root holding a progress bar, an info container
 * and three text views for the name, the number and the percent sign. bind looks up the five
 * children in a fixed order, recording each id before its lookup. The holder is built only if all
 * five are found; otherwise the first missing id is reported and the rest are never looked up. The
 * inflate overloads only create the root and hand it to bind.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.widgets.controls.EMTextView;
import com.solbeno.oenoflow.R;

public final class ComponentProgressCircleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout containerProgressInfo;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final EMTextView tvNameLabel;

  @NonNull
  public final EMTextView tvPercentage;

  @NonNull
  public final EMTextView tvPercentageSign;

  private ComponentProgressCircleBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout containerProgressInfo, @NonNull ProgressBar progress,
      @NonNull EMTextView tvNameLabel, @NonNull EMTextView tvPercentage,
      @NonNull EMTextView tvPercentageSign) {
    this.rootView = rootView;
    this.containerProgressInfo = containerProgressInfo;
    this.progress = progress;
    this.tvNameLabel = tvNameLabel;
    this.tvPercentage = tvPercentage;
    this.tvPercentageSign = tvPercentageSign;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentProgressCircleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentProgressCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching so that bind receives the root itself. The optional
    // addView then attaches it and requires a non-null parent.
    View root = inflater.inflate(R.layout.component_progress_circle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentProgressCircleBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // The order of the five lookups below decides which id is reported when several are missing.
    // Each break leaves id at the id just tried.
    missingId: {
      id = R.id.containerProgressInfo;
      LinearLayout containerProgressInfo = ViewBindings.findChildViewById(rootView, id);
      if (containerProgressInfo == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tvNameLabel;
      EMTextView tvNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNameLabel == null) {
        break missingId;
      }

      id = R.id.tvPercentage;
      EMTextView tvPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentage == null) {
        break missingId;
      }

      // For example, if tvPercentage and tvPercentageSign are both absent, the break at the
      // tvPercentage check leaves id at R.id.tvPercentage. Only that id is reported, and this
      // lookup never runs.
      id = R.id.tvPercentageSign;
      EMTextView tvPercentageSign = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentageSign == null) {
        break missingId;
      }

      // The FrameLayout cast comes after all five lookups succeed, so a missing child is reported
      // before a wrong root type would be.
      return new ComponentProgressCircleBinding((FrameLayout) rootView, containerProgressInfo,
          progress, tvNameLabel, tvPercentage, tvPercentageSign);
    }
    // The id is turned into its resource name so the message reads package:id/name instead of a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
