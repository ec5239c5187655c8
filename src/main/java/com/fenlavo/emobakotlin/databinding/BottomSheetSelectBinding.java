/*
 * Inflates the bottom_sheet_select layout and binds its five child views by id under a
 * LinearLayout root. bind checks the children in declaration order and builds the binding only
 * when every one is present. Otherwise it reports the first missing view by resource name through
 * a NullPointerException.
 */
package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.R;
import com.fenlavo.emobakotlin.widgets.controls.EMTextView;

import eightbitlab.com.blurview.BlurView;

public final class BottomSheetSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EMTextView btnCancel;

  @NonNull
  public final LinearLayout btnContainerView;

  /**
   * Typed as a plain View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final BlurView topBlurView;

  @NonNull
  public final EMTextView txtTitle;

  private BottomSheetSelectBinding(@NonNull LinearLayout rootView, @NonNull EMTextView btnCancel,
      @NonNull LinearLayout btnContainerView, @NonNull View separator,
      @NonNull BlurView topBlurView, @NonNull EMTextView txtTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnContainerView = btnContainerView;
    this.separator = separator;
    this.topBlurView = topBlurView;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the root take layout parameters from it;
    // attachment, when asked for, goes through addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.bottom_sheet_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups run in field order; with both btnCancel and txtTitle absent, only btnCancel is
      // named in the exception.
      id = R.id.btnCancel;
      EMTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnContainerView;
      LinearLayout btnContainerView = ViewBindings.findChildViewById(rootView, id);
      if (btnContainerView == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.topBlurView;
      BlurView topBlurView = ViewBindings.findChildViewById(rootView, id);
      if (topBlurView == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      EMTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of any other type fails with ClassCastException
      // after all children were found.
      return new BottomSheetSelectBinding((LinearLayout) rootView, btnCancel, btnContainerView,
          separator, topBlurView, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
