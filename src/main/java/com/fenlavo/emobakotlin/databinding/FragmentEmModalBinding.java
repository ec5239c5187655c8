/*
 * Binds fragment_em_modal, a RelativeLayout root that serves as the modal background and holds a
 * main container, a FrameLayout for content and a ToolBarController widget. bind takes the root as
 * modalBackgroundContainer without a lookup, then resolves the other three children in order. It
 * throws a NullPointerException naming the first child that is absent. getRoot and
 * modalBackgroundContainer return the same object.
 */
package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.R;
import com.fenlavo.emobakotlin.widgets.toolbar.ToolBarController;

public final class FragmentEmModalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout modalBackgroundContainer;

  /**
   * Content host, found by ID among the root's descendants rather than being the root.
   */
  @NonNull
  public final FrameLayout modalContentContainer;

  @NonNull
  public final RelativeLayout modalMainContainer;

  @NonNull
  public final ToolBarController modalToolbarController;

  private FragmentEmModalBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout modalBackgroundContainer,
      @NonNull FrameLayout modalContentContainer, @NonNull RelativeLayout modalMainContainer,
      @NonNull ToolBarController modalToolbarController) {
    this.rootView = rootView;
    this.modalBackgroundContainer = modalBackgroundContainer;
    this.modalContentContainer = modalContentContainer;
    this.modalMainContainer = modalMainContainer;
    this.modalToolbarController = modalToolbarController;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmModalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater, so the view returned is the modal root. When
    // attachToParent is true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_em_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmModalBinding bind(@NonNull View rootView) {
    // When a child view is missing, id holds the ID that failed to resolve.
    int id;
    missingId: {
      // This cast runs before id is first assigned, so a root of the wrong type throws
      // ClassCastException rather than the NullPointerException below. id is set before every
      // break, which lets the code after the block read it.
      RelativeLayout modalBackgroundContainer = (RelativeLayout) rootView;

      id = R.id.modalContentContainer;
      FrameLayout modalContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (modalContentContainer == null) {
        break missingId;
      }

      id = R.id.modalMainContainer;
      RelativeLayout modalMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (modalMainContainer == null) {
        break missingId;
      }

      id = R.id.modalToolbarController;
      ToolBarController modalToolbarController = ViewBindings.findChildViewById(rootView, id);
      if (modalToolbarController == null) {
        break missingId;
      }

      return new FragmentEmModalBinding((RelativeLayout) rootView, modalBackgroundContainer,
          modalContentContainer, modalMainContainer, modalToolbarController);
    }
    // Example: if the toolbar widget is absent but both containers exist, the message ends in
    // id/modalToolbarController.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
