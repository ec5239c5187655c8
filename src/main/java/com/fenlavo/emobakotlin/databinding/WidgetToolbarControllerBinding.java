/*
 * Binds the widget_toolbar_controller layout. A RelativeLayout root holds left and right
 * LinearLayout toolbars, a custom LinearLayout, a ClearableEditText search field, an
 * EMShadowGradient, a title EMTextView and an inner RelativeLayout container. inflate builds the
 * view tree and hands its root to bind, which looks up the seven children by id in turn and builds
 * the holder only if all are present. The holder keeps nothing beyond these final references, so
 * calling bind again on the same root yields an equivalent holder.
 */
package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.R;
import com.fenlavo.emobakotlin.widgets.EMShadowGradient;
import com.fenlavo.emobakotlin.widgets.controls.ClearableEditText;
import com.fenlavo.emobakotlin.widgets.controls.EMTextView;

public final class WidgetToolbarControllerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout customView;

  @NonNull
  public final LinearLayout leftToolbar;

  @NonNull
  public final LinearLayout rightToolbar;

  @NonNull
  public final ClearableEditText searchField;

  @NonNull
  public final EMShadowGradient shadowView;

  /**
   * Found by id among the root's descendants, separately from the RelativeLayout returned by
   * getRoot().
   */
  @NonNull
  public final RelativeLayout toolbarContainerView;

  @NonNull
  public final EMTextView txtTitle;

  private WidgetToolbarControllerBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout customView, @NonNull LinearLayout leftToolbar,
      @NonNull LinearLayout rightToolbar, @NonNull ClearableEditText searchField,
      @NonNull EMShadowGradient shadowView, @NonNull RelativeLayout toolbarContainerView,
      @NonNull EMTextView txtTitle) {
    this.rootView = rootView;
    this.customView = customView;
    this.leftToolbar = leftToolbar;
    this.rightToolbar = rightToolbar;
    this.searchField = searchField;
    this.shadowView = shadowView;
    this.toolbarContainerView = toolbarContainerView;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetToolbarControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: with no parent, there are no layout parameters from a container and no
    // attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetToolbarControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the next step, so the returned root is the layout root and not the
    // parent.
    View root = inflater.inflate(R.layout.widget_toolbar_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetToolbarControllerBinding bind(@NonNull View rootView) {
    // Keeps the id currently looked up so a missing view can be reported by name.
    int id;
    // The seven lookups run in field order. The first null breaks out with id still set to that
    // view, so a layout without searchField and txtTitle reports searchField only.
    missingId: {
      id = R.id.customView;
      LinearLayout customView = ViewBindings.findChildViewById(rootView, id);
      if (customView == null) {
        break missingId;
      }

      id = R.id.leftToolbar;
      LinearLayout leftToolbar = ViewBindings.findChildViewById(rootView, id);
      if (leftToolbar == null) {
        break missingId;
      }

      id = R.id.rightToolbar;
      LinearLayout rightToolbar = ViewBindings.findChildViewById(rootView, id);
      if (rightToolbar == null) {
        break missingId;
      }

      id = R.id.searchField;
      ClearableEditText searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.shadowView;
      EMShadowGradient shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.toolbarContainerView;
      RelativeLayout toolbarContainerView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainerView == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      EMTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the supplied root is not a RelativeLayout. bind
      // must therefore be given this layout's root, not a child or a different layout.
      return new WidgetToolbarControllerBinding((RelativeLayout) rootView, customView, leftToolbar,
          rightToolbar, searchField, shadowView, toolbarContainerView, txtTitle);
    }
    // getResourceName turns the numeric id into its resource name for the message. Reaching here
    // means one of the seven required children was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
