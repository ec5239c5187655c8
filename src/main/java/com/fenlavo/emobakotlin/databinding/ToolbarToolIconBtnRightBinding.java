/*
 * Binds the toolbar_tool_icon_btn_right layout: an EMTextView label and an ImageView icon with a
 * FrameLayout container, under a LinearLayout root. Either inflate overload inflates the layout
 * and hands the root to bind. bind looks up the three children by id and builds the binding only
 * when all three are found; otherwise it throws, naming the first missing id.
 */
package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.R;
import com.fenlavo.emobakotlin.widgets.controls.EMTextView;

public final class ToolbarToolIconBtnRightBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EMTextView btnText;

  /**
   * Bound separately from ivTool. Both are found by searching below the root, so ivTool can sit
   * inside this container and still be found.
   */
  @NonNull
  public final FrameLayout ivContainer;

  @NonNull
  public final ImageView ivTool;

  private ToolbarToolIconBtnRightBinding(@NonNull LinearLayout rootView,
      @NonNull EMTextView btnText, @NonNull FrameLayout ivContainer, @NonNull ImageView ivTool) {
    this.rootView = rootView;
    this.btnText = btnText;
    this.ivContainer = ivContainer;
    this.ivTool = ivTool;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarToolIconBtnRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarToolIconBtnRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root parent-derived layout params, yet the
    // inflater still returns the root itself. addView then attaches it when requested, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.toolbar_tool_icon_btn_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarToolIconBtnRightBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    // The first missing child exits the block with id naming it. For example, if ivContainer and
    // ivTool are both absent, ivContainer is reported because it is checked first.
    missingId: {
      id = R.id.btnText;
      EMTextView btnText = ViewBindings.findChildViewById(rootView, id);
      if (btnText == null) {
        break missingId;
      }

      id = R.id.ivContainer;
      FrameLayout ivContainer = ViewBindings.findChildViewById(rootView, id);
      if (ivContainer == null) {
        break missingId;
      }

      id = R.id.ivTool;
      ImageView ivTool = ViewBindings.findChildViewById(rootView, id);
      if (ivTool == null) {
        break missingId;
      }

      return new ToolbarToolIconBtnRightBinding((LinearLayout) rootView, btnText, ivContainer,
          ivTool);
    }
    // Produces a name like com.fenlavo.emobakotlin:id/ivTool for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
