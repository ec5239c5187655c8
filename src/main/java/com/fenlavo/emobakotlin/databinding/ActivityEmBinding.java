/*
 * Inflates the activity_em layout and holds typed references to its views. inflate creates the
 * view tree and hands it to bind, which looks up each required child by id and returns a binding
 * only if all are found. The first absent view ends the search and raises NullPointerException
 * carrying that view's resource name. The root must be a ConstraintLayout, and mainContainer is
 * that same root rather than a separate child.
 */
package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.R;
import com.fenlavo.emobakotlin.widgets.toolbar.ToolBarController;

public final class ActivityEmBinding implements ViewBinding {
  /**
   * Top of the inflated tree; getRoot() exposes it typed as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final LinearLayout fragmentParentContainer;

  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final FrameLayout modalFragmentContainer;

  @NonNull
  public final ToolBarController toolbarController;

  private ActivityEmBinding(@NonNull ConstraintLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull FrameLayout fragmentContainer,
      @NonNull LinearLayout fragmentParentContainer, @NonNull ConstraintLayout mainContainer,
      @NonNull FrameLayout modalFragmentContainer, @NonNull ToolBarController toolbarController) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.fragmentContainer = fragmentContainer;
    this.fragmentParentContainer = fragmentParentContainer;
    this.mainContainer = mainContainer;
    this.modalFragmentContainer = modalFragmentContainer;
    this.toolbarController = toolbarController;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the result is detached and gets no layout parameters from a parent.
   */
  @NonNull
  public static ActivityEmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent supply layout parameters; attaching afterwards
    // through addView means bind sees the same root either way. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_em, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, after a break, it names the view that was not
      // found; a layout without toolbarController reaches the throw with id equal to
      // R.id.toolbarController.
      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.fragmentParentContainer;
      LinearLayout fragmentParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentParentContainer == null) {
        break missingId;
      }

      // The root itself is used as mainContainer, so it is cast rather than searched for; a root
      // of another type throws ClassCastException here.
      ConstraintLayout mainContainer = (ConstraintLayout) rootView;

      id = R.id.modalFragmentContainer;
      FrameLayout modalFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (modalFragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbarController;
      ToolBarController toolbarController = ViewBindings.findChildViewById(rootView, id);
      if (toolbarController == null) {
        break missingId;
      }

      return new ActivityEmBinding((ConstraintLayout) rootView, coordinatorLayout, fragmentContainer,
          fragmentParentContainer, mainContainer, modalFragmentContainer, toolbarController);
    }
    // Reached only by a break; the resource name turns the numeric id into readable text for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
