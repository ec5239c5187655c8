/*
 * Wraps the middle tab bar button layout, giving typed access to its button container, pause icon
 * view, border view and title under a RelativeLayout root. bind checks the four children in a
 * fixed order and records each id before its lookup. The holder is built only if all four are
 * found; the first missing one is reported by name, and the lookups after it do not run. The
 * inflate overloads only create the root and pass it to bind.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbeno.oenoflow.R;
import com.solbeno.oenoflow.components.POPauseIconView;
import com.solbeno.oenoflow.components.controls.LocalizedTextView;
import com.solbeno.oenoflow.components.tablayout.TabMiddleButtonBorder;

public final class ComponentTabbarMiddleButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout containerButton;

  @NonNull
  public final POPauseIconView pauseButtonView;

  @NonNull
  public final TabMiddleButtonBorder tabMiddleButtonBorder;

  @NonNull
  public final LocalizedTextView txtTitle;

  private ComponentTabbarMiddleButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout containerButton, @NonNull POPauseIconView pauseButtonView,
      @NonNull TabMiddleButtonBorder tabMiddleButtonBorder, @NonNull LocalizedTextView txtTitle) {
    this.rootView = rootView;
    this.containerButton = containerButton;
    this.pauseButtonView = pauseButtonView;
    this.tabMiddleButtonBorder = tabMiddleButtonBorder;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentTabbarMiddleButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentTabbarMiddleButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent without attaching, so the returned view is the root.
    // When attachToParent is true it is added afterward, and parent must be non-null.
    View root = inflater.inflate(R.layout.component_tabbar_middle_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentTabbarMiddleButtonBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // The order of these four lookups decides the reported id. If containerButton is missing,
      // the later three are never looked up.
      id = R.id.containerButton;
      FrameLayout containerButton = ViewBindings.findChildViewById(rootView, id);
      if (containerButton == null) {
        break missingId;
      }

      id = R.id.pauseButtonView;
      POPauseIconView pauseButtonView = ViewBindings.findChildViewById(rootView, id);
      if (pauseButtonView == null) {
        break missingId;
      }

      // The lookup result is assigned to a TabMiddleButtonBorder, so a view with this id of
      // another type would fail with a ClassCastException rather than the missing-view error.
      id = R.id.tabMiddleButtonBorder;
      TabMiddleButtonBorder tabMiddleButtonBorder = ViewBindings.findChildViewById(rootView, id);
      if (tabMiddleButtonBorder == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      LocalizedTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after every child is found.
      return new ComponentTabbarMiddleButtonBinding((RelativeLayout) rootView, containerButton,
          pauseButtonView, tabMiddleButtonBorder, txtTitle);
    }
    // The resource name replaces the raw integer in the message, e.g. a missing title yields one
    // ending in id/txtTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
