/*
 * Wraps the machine status overlay layout so callers reach its status label through a typed field
 * instead of looking it up by id. Both inflate overloads lead to bind, and bind is the only place
 * the holder is built. If the root has no label, bind throws a NullPointerException that names the
 * missing id, so a broken layout fails as soon as it is bound.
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
import com.solbeno.oenoflow.components.controls.LocalizedTextView;

public final class ComponentMachineStatusOverlayBinding implements ViewBinding {
  /**
   * Set only in bind, by casting the given view to RelativeLayout, so a root of any other type
   * fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LocalizedTextView tvStatusDisplayLabel;

  private ComponentMachineStatusOverlayBinding(@NonNull RelativeLayout rootView,
      @NonNull LocalizedTextView tvStatusDisplayLabel) {
    this.rootView = rootView;
    this.tvStatusDisplayLabel = tvStatusDisplayLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentMachineStatusOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentMachineStatusOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so it can supply layout parameters for the root, but attach is false so
    // the call returns the root rather than the parent. The addView below then attaches it when
    // asked, which requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.component_machine_status_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentMachineStatusOverlayBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tvStatusDisplayLabel;
      LocalizedTextView tvStatusDisplayLabel = ViewBindings.findChildViewById(rootView, id);
      // This is the single lookup, so on failure id still holds R.id.tvStatusDisplayLabel and the
      // message names that entry.
      if (tvStatusDisplayLabel == null) {
        break missingId;
      }

      return new ComponentMachineStatusOverlayBinding((RelativeLayout) rootView,
          tvStatusDisplayLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
