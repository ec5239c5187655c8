/*
 * Binds the toolbar_tool_icon_btn_left layout, a LinearLayout holding an EMTextView label and an
 * ImageView icon, so toolbar code sets the text and image through fields. inflate builds the view
 * tree, and bind checks that both children exist before creating the binding.
 */
package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.R;
import com.fenlavo.emobakotlin.widgets.controls.EMTextView;

public final class ToolbarToolIconBtnLeftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as EMTextView, so the layout element with id btnText must be that class or a subclass
   * for bind to succeed.
   */
  @NonNull
  public final EMTextView btnText;

  @NonNull
  public final ImageView ivTool;

  private ToolbarToolIconBtnLeftBinding(@NonNull LinearLayout rootView,
      @NonNull EMTextView btnText, @NonNull ImageView ivTool) {
    this.rootView = rootView;
    this.btnText = btnText;
    this.ivTool = ivTool;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarToolIconBtnLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarToolIconBtnLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, keeping the returned view the layout root.
    // addView attaches it when asked, which needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.toolbar_tool_icon_btn_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarToolIconBtnLeftBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    // Lookups stop at the first null, leaving id set to that view for the error message. btnText
    // is checked before ivTool, so it is the one named if both are absent.
    missingId: {
      id = R.id.btnText;
      EMTextView btnText = ViewBindings.findChildViewById(rootView, id);
      if (btnText == null) {
        break missingId;
      }

      id = R.id.ivTool;
      ImageView ivTool = ViewBindings.findChildViewById(rootView, id);
      if (ivTool == null) {
        break missingId;
      }

      return new ToolbarToolIconBtnLeftBinding((LinearLayout) rootView, btnText, ivTool);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
