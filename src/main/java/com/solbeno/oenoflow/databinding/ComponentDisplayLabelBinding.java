/*
 * Holds a label text and a value text from the component_display_label layout as typed fields on a
 * LinearLayout root. Both inflate overloads end in bind. bind finds the two views by ID, label
 * first, and throws a NullPointerException that names whichever is missing first.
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

public final class ComponentDisplayLabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EMTextView tvDisplayLabel;

  @NonNull
  public final EMTextView tvDisplayValue;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private ComponentDisplayLabelBinding(@NonNull LinearLayout rootView,
      @NonNull EMTextView tvDisplayLabel, @NonNull EMTextView tvDisplayValue) {
    this.rootView = rootView;
    this.tvDisplayLabel = tvDisplayLabel;
    this.tvDisplayValue = tvDisplayValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentDisplayLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentDisplayLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root layout params from parent;
    // passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.component_display_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentDisplayLabelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If tvDisplayLabel is missing, id stays R.id.tvDisplayLabel and tvDisplayValue is never
    // searched for.
    missingId: {
      id = R.id.tvDisplayLabel;
      EMTextView tvDisplayLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayLabel == null) {
        break missingId;
      }

      id = R.id.tvDisplayValue;
      EMTextView tvDisplayValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayValue == null) {
        break missingId;
      }

      return new ComponentDisplayLabelBinding((LinearLayout) rootView, tvDisplayLabel,
          tvDisplayValue);
    }
    // getResourceName maps the numeric ID to a name such as package:id/tvDisplayValue for the
    // error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
