/*
 * Binds the component_machine_status_last_updated layout, a LinearLayout root with a single
 * required EMTextView tvLastUpdated. The inflate overloads create that root and hand it to bind,
 * which checks for the child and builds the binding only when it is found.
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

public final class ComponentMachineStatusLastUpdatedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EMTextView tvLastUpdated;

  private ComponentMachineStatusLastUpdatedBinding(@NonNull LinearLayout rootView,
      @NonNull EMTextView tvLastUpdated) {
    this.rootView = rootView;
    this.tvLastUpdated = tvLastUpdated;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentMachineStatusLastUpdatedBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing no parent and attach false; the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentMachineStatusLastUpdatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout's root; addView below does
    // the attaching when asked.
    View root = inflater.inflate(R.layout.component_machine_status_last_updated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentMachineStatusLastUpdatedBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      // With one required child, a missing-view error can only name tvLastUpdated.
      id = R.id.tvLastUpdated;
      EMTextView tvLastUpdated = ViewBindings.findChildViewById(rootView, id);
      if (tvLastUpdated == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new ComponentMachineStatusLastUpdatedBinding((LinearLayout) rootView, tvLastUpdated);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
