/*
 * Gives typed access to the two text views of the component_app_version layout, one for the
 * environment label and one for the version label, under a LinearLayout root. inflate hands the
 * inflated root to bind. bind resolves both views by ID in a fixed order and throws if either is
 * missing.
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

import com.fenlavo.emobakotlin.widgets.controls.EMTextView;
import com.solbeno.oenoflow.R;

/**
 * Fields are final and set once in the private constructor, so a binding keeps the views from the
 * single root it was built from.
 */
public final class ComponentAppVersionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EMTextView tvAppEnvironmentLabel;

  @NonNull
  public final EMTextView tvAppVersionLabel;

  private ComponentAppVersionBinding(@NonNull LinearLayout rootView,
      @NonNull EMTextView tvAppEnvironmentLabel, @NonNull EMTextView tvAppVersionLabel) {
    this.rootView = rootView;
    this.tvAppEnvironmentLabel = tvAppEnvironmentLabel;
    this.tvAppVersionLabel = tvAppVersionLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentAppVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentAppVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent only to get layout params; attaching happens in the next
    // step when it is requested.
    View root = inflater.inflate(R.layout.component_app_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentAppVersionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id tracks the lookup in progress, and a break leaves it on the missing view so the error
    // below can report it.
    missingId: {
      id = R.id.tvAppEnvironmentLabel;
      EMTextView tvAppEnvironmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAppEnvironmentLabel == null) {
        break missingId;
      }

      id = R.id.tvAppVersionLabel;
      EMTextView tvAppVersionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersionLabel == null) {
        break missingId;
      }

      return new ComponentAppVersionBinding((LinearLayout) rootView, tvAppEnvironmentLabel,
          tvAppVersionLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
