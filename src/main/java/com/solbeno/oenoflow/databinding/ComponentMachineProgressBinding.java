/*
 * Binds the component_machine_progress layout: a FrameLayout root with two ImageViews, a
 * ProgressWaveDisplay and three EMTextViews, all required. Each inflate overload creates the root
 * and calls bind. bind is the single place that builds the binding, after confirming all six
 * children exist in its fixed order, so a caller holding an already inflated root gets the same
 * checks by calling bind directly.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.widgets.controls.EMTextView;
import com.solbeno.oenoflow.R;
import com.solbeno.oenoflow.components.machines.status.ProgressWaveDisplay;

public final class ComponentMachineProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivPercentageBackground;

  @NonNull
  public final ImageView ivStatusIcon;

  @NonNull
  public final ProgressWaveDisplay progressWaveDisplay;

  /**
   * tvPercentLabel and tvPercentageLabel are separate views with separate ids, and bind requires
   * both.
   */
  @NonNull
  public final EMTextView tvPercentLabel;

  @NonNull
  public final EMTextView tvPercentageLabel;

  @NonNull
  public final EMTextView tvPercentageValue;

  /**
   * ivPercentageBackground and ivStatusIcon share a type, as do the three EMTextViews, so the
   * argument order here and in bind must stay aligned or views land in the wrong fields without a
   * compile error.
   */
  private ComponentMachineProgressBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivPercentageBackground, @NonNull ImageView ivStatusIcon,
      @NonNull ProgressWaveDisplay progressWaveDisplay, @NonNull EMTextView tvPercentLabel,
      @NonNull EMTextView tvPercentageLabel, @NonNull EMTextView tvPercentageValue) {
    this.rootView = rootView;
    this.ivPercentageBackground = ivPercentageBackground;
    this.ivStatusIcon = ivStatusIcon;
    this.progressWaveDisplay = progressWaveDisplay;
    this.tvPercentLabel = tvPercentLabel;
    this.tvPercentageLabel = tvPercentageLabel;
    this.tvPercentageValue = tvPercentageValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentMachineProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater applies no parent layout params to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentMachineProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attach false makes inflate return the FrameLayout root itself, which is what bind
    // casts below; attaching through the inflater would hand back the parent instead.
    View root = inflater.inflate(R.layout.component_machine_progress, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentMachineProgressBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      // With six checks in sequence, the reported id is the earliest missing one: if
      // progressWaveDisplay and tvPercentageValue are both absent, the error names
      // progressWaveDisplay.
      id = R.id.ivPercentageBackground;
      ImageView ivPercentageBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivPercentageBackground == null) {
        break missingId;
      }

      id = R.id.ivStatusIcon;
      ImageView ivStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusIcon == null) {
        break missingId;
      }

      id = R.id.progressWaveDisplay;
      ProgressWaveDisplay progressWaveDisplay = ViewBindings.findChildViewById(rootView, id);
      if (progressWaveDisplay == null) {
        break missingId;
      }

      id = R.id.tvPercentLabel;
      EMTextView tvPercentLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentLabel == null) {
        break missingId;
      }

      id = R.id.tvPercentageLabel;
      EMTextView tvPercentageLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentageLabel == null) {
        break missingId;
      }

      id = R.id.tvPercentageValue;
      EMTextView tvPercentageValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentageValue == null) {
        break missingId;
      }

      return new ComponentMachineProgressBinding((FrameLayout) rootView, ivPercentageBackground,
          ivStatusIcon, progressWaveDisplay, tvPercentLabel, tvPercentageLabel, tvPercentageValue);
    }
    // id was last set by the failing step, so this names the view that stopped the binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
