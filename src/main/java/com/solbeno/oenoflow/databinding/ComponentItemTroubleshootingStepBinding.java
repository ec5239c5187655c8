/*
 * Holds typed references to the step-number and step-text views of the
 * component_item_troubleshooting_step layout, whose root is a LinearLayout. The inflate overloads
 * inflate the layout and delegate to bind. bind resolves the number view, then the text view, by
 * ID and throws a NullPointerException naming the first one missing.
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

public final class ComponentItemTroubleshootingStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EMTextView tvStepNumber;

  @NonNull
  public final EMTextView tvStepText;

  private ComponentItemTroubleshootingStepBinding(@NonNull LinearLayout rootView,
      @NonNull EMTextView tvStepNumber, @NonNull EMTextView tvStepText) {
    this.rootView = rootView;
    this.tvStepNumber = tvStepNumber;
    this.tvStepText = tvStepText;
  }

  /**
   * Returns the same LinearLayout that bind cast from its argument.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentItemTroubleshootingStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentItemTroubleshootingStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_item_troubleshooting_step, parent, false);
    // addView is done here rather than by inflate, so attachToParent true requires a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentItemTroubleshootingStepBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every break in this labeled block skips the constructor and lands on the error path with id
    // on the missing view. For example, id is R.id.tvStepText when only the number view exists.
    missingId: {
      id = R.id.tvStepNumber;
      EMTextView tvStepNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvStepNumber == null) {
        break missingId;
      }

      id = R.id.tvStepText;
      EMTextView tvStepText = ViewBindings.findChildViewById(rootView, id);
      if (tvStepText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new ComponentItemTroubleshootingStepBinding((LinearLayout) rootView, tvStepNumber,
          tvStepText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
