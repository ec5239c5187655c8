/*
 * Wraps the component_troubleshooting_steps layout so callers get its start button, steps
 * container and label as typed fields. Both inflate overloads build the view tree and pass its
 * root to bind. bind resolves each child by ID and only then calls the private constructor, so
 * every public field is assigned once and is non-null. Code that already holds an inflated tree
 * can call bind directly and skip inflation.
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
import com.solbeno.oenoflow.components.controls.LocalizedTextView;

/**
 * Instances come only from bind, so a binding never exists with a missing view.
 */
public final class ComponentTroubleshootingStepsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LocalizedTextView btnStartGuidedTS;

  @NonNull
  public final LinearLayout containerTroubleshootSteps;

  @NonNull
  public final LocalizedTextView tvLabelTroubleshoot;

  private ComponentTroubleshootingStepsBinding(@NonNull LinearLayout rootView,
      @NonNull LocalizedTextView btnStartGuidedTS,
      @NonNull LinearLayout containerTroubleshootSteps,
      @NonNull LocalizedTextView tvLabelTroubleshoot) {
    this.rootView = rootView;
    this.btnStartGuidedTS = btnStartGuidedTS;
    this.containerTroubleshootSteps = containerTroubleshootSteps;
    this.tvLabelTroubleshoot = tvLabelTroubleshoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentTroubleshootingStepsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout parameters from, so the root's
    // layout_* attributes in the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentTroubleshootingStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which is
    // what bind must receive. The parent is still passed so the root gets matching layout
    // parameters.
    View root = inflater.inflate(R.layout.component_troubleshooting_steps, parent, false);
    // Passing true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentTroubleshootingStepsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it in the exception.
    int id;
    // Each step sets id before searching, so a break from this block leaves id naming the first
    // view not found.
    missingId: {
      id = R.id.btnStartGuidedTS;
      LocalizedTextView btnStartGuidedTS = ViewBindings.findChildViewById(rootView, id);
      if (btnStartGuidedTS == null) {
        break missingId;
      }

      id = R.id.containerTroubleshootSteps;
      LinearLayout containerTroubleshootSteps = ViewBindings.findChildViewById(rootView, id);
      if (containerTroubleshootSteps == null) {
        break missingId;
      }

      id = R.id.tvLabelTroubleshoot;
      LocalizedTextView tvLabelTroubleshoot = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelTroubleshoot == null) {
        break missingId;
      }

      // The root is cast only after all three children resolve, so a root of another type fails
      // here with a ClassCastException.
      return new ComponentTroubleshootingStepsBinding((LinearLayout) rootView, btnStartGuidedTS,
          containerTroubleshootSteps, tvLabelTroubleshoot);
    }
    // This turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
