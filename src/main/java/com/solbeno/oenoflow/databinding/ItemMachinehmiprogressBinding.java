/*
 * Binds the views of the item_machinehmiprogress layout to typed final fields: a card container,
 * five POProgressComponent entries and a skeleton layout. inflate builds the tree and passes its
 * root to bind, which looks up each child by id in declaration order and then calls the private
 * constructor. Every non-root field comes from an id lookup, and the root must be a LinearLayout.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.solbeno.oenoflow.R;
import com.solbeno.oenoflow.components.POProgressComponent;

public final class ItemMachinehmiprogressBinding implements ViewBinding {
  /**
   * Top-level view of the inflated layout, reached only through getRoot; no public field exposes
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cellContainer;

  /**
   * Each of the five progress components has its own id, and bind requires all five, so a layout
   * that lacks any one of them fails to bind.
   */
  @NonNull
  public final POProgressComponent componentProgress1;

  @NonNull
  public final POProgressComponent componentProgress2;

  @NonNull
  public final POProgressComponent componentProgress3;

  @NonNull
  public final POProgressComponent componentProgress4;

  @NonNull
  public final POProgressComponent componentProgress5;

  @NonNull
  public final SkeletonLayout skeletonLayout;

  private ItemMachinehmiprogressBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cellContainer, @NonNull POProgressComponent componentProgress1,
      @NonNull POProgressComponent componentProgress2,
      @NonNull POProgressComponent componentProgress3,
      @NonNull POProgressComponent componentProgress4,
      @NonNull POProgressComponent componentProgress5, @NonNull SkeletonLayout skeletonLayout) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.componentProgress1 = componentProgress1;
    this.componentProgress2 = componentProgress2;
    this.componentProgress3 = componentProgress3;
    this.componentProgress4 = componentProgress4;
    this.componentProgress5 = componentProgress5;
    this.skeletonLayout = skeletonLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMachinehmiprogressBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMachinehmiprogressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here because an attaching inflate would return the parent rather than the
    // inflated root that bind needs.
    View root = inflater.inflate(R.layout.item_machinehmiprogress, parent, false);
    // Calling this with attachToParent true and a null parent calls addView on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMachinehmiprogressBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Labeled block: a break skips the return and reaches the exception code, with id naming the
    // failed lookup. For example, if componentProgress3 is missing, id is R.id.componentProgress3,
    // and the lookups for componentProgress4, componentProgress5 and skeletonLayout never run.
    missingId: {
      id = R.id.cellContainer;
      CardView cellContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellContainer == null) {
        break missingId;
      }

      id = R.id.componentProgress1;
      POProgressComponent componentProgress1 = ViewBindings.findChildViewById(rootView, id);
      if (componentProgress1 == null) {
        break missingId;
      }

      id = R.id.componentProgress2;
      POProgressComponent componentProgress2 = ViewBindings.findChildViewById(rootView, id);
      if (componentProgress2 == null) {
        break missingId;
      }

      id = R.id.componentProgress3;
      POProgressComponent componentProgress3 = ViewBindings.findChildViewById(rootView, id);
      if (componentProgress3 == null) {
        break missingId;
      }

      id = R.id.componentProgress4;
      POProgressComponent componentProgress4 = ViewBindings.findChildViewById(rootView, id);
      if (componentProgress4 == null) {
        break missingId;
      }

      id = R.id.componentProgress5;
      POProgressComponent componentProgress5 = ViewBindings.findChildViewById(rootView, id);
      if (componentProgress5 == null) {
        break missingId;
      }

      id = R.id.skeletonLayout;
      SkeletonLayout skeletonLayout = ViewBindings.findChildViewById(rootView, id);
      if (skeletonLayout == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a LinearLayout and throws ClassCastException
      // otherwise, but only after all seven child lookups have succeeded.
      return new ItemMachinehmiprogressBinding((LinearLayout) rootView, cellContainer,
          componentProgress1, componentProgress2, componentProgress3, componentProgress4,
          componentProgress5, skeletonLayout);
    }
    // Resolves the failed numeric id to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
