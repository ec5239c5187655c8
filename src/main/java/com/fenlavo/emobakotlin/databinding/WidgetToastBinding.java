/*
 * Binds the widget_toast layout: a FrameLayout root that is itself used as mainContainer. It holds
 * a RelativeLayout container, an icon, a dismiss icon, a message EMTextView and an
 * EMShadowGradient. inflate builds the tree and passes its root to bind, which looks up five
 * children by id and takes mainContainer from the root without a lookup. Construction happens only
 * when all five lookups succeed; otherwise an exception names the first missing id.
 */
package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.R;
import com.fenlavo.emobakotlin.widgets.EMShadowGradient;
import com.fenlavo.emobakotlin.widgets.controls.EMTextView;

public final class WidgetToastBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView ivDismissIcon;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Same object as the root returned by getRoot(), not a separate child view.
   */
  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final EMShadowGradient shadowView;

  @NonNull
  public final EMTextView txtMessage;

  private WidgetToastBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout container,
      @NonNull ImageView ivDismissIcon, @NonNull ImageView ivIcon,
      @NonNull FrameLayout mainContainer, @NonNull EMShadowGradient shadowView,
      @NonNull EMTextView txtMessage) {
    this.rootView = rootView;
    this.container = container;
    this.ivDismissIcon = ivDismissIcon;
    this.ivIcon = ivIcon;
    this.mainContainer = mainContainer;
    this.shadowView = shadowView;
    this.txtMessage = txtMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done after inflating so root is always the toast layout's own root, whichever
    // way attachToParent is set.
    View root = inflater.inflate(R.layout.widget_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetToastBinding bind(@NonNull View rootView) {
    // Keeps the id currently looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.ivDismissIcon;
      ImageView ivDismissIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDismissIcon == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // mainContainer is the root itself, so no lookup or null check is needed and id is left
      // unchanged. A failed cast here throws ClassCastException rather than the missing-view
      // exception.
      FrameLayout mainContainer = (FrameLayout) rootView;

      // Lookups resume after the root assignment. Because id is reassigned first, a missing
      // shadowView is reported under its own id, not under ivIcon.
      id = R.id.shadowView;
      EMShadowGradient shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      EMTextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field, so rootView and mainContainer hold
      // the same FrameLayout.
      return new WidgetToastBinding((FrameLayout) rootView, container, ivDismissIcon, ivIcon,
          mainContainer, shadowView, txtMessage);
    }
    // Reached only through a break, with id naming the first of the five looked-up children that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
