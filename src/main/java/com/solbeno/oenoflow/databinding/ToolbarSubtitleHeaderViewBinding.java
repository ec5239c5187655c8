/*
 * Binds a toolbar title block under a RelativeLayout root: a LinearLayout title container holding
 * a title and a subtitle text view. inflate loads R.layout.toolbar_subtitle_header_view and
 * forwards the view to bind. bind resolves containerNavTitle, txtNavSubTitle and txtNavTitle in
 * order. It returns a binding only when all three exist and otherwise throws, naming the first one
 * that is missing.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.widgets.controls.EMTextView;
import com.solbeno.oenoflow.R;

public final class ToolbarSubtitleHeaderViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout containerNavTitle;

  @NonNull
  public final EMTextView txtNavSubTitle;

  @NonNull
  public final EMTextView txtNavTitle;

  private ToolbarSubtitleHeaderViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout containerNavTitle, @NonNull EMTextView txtNavSubTitle,
      @NonNull EMTextView txtNavTitle) {
    this.rootView = rootView;
    this.containerNavTitle = containerNavTitle;
    this.txtNavSubTitle = txtNavSubTitle;
    this.txtNavTitle = txtNavTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarSubtitleHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no container LayoutParams for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarSubtitleHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's LayoutParams, but the inflater is never told to attach. addView
    // below does so on request and requires a non-null parent.
    View root = inflater.inflate(R.layout.toolbar_subtitle_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarSubtitleHeaderViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // The title container is a child found by id, separate from the RelativeLayout root that
      // getRoot returns.
      id = R.id.containerNavTitle;
      LinearLayout containerNavTitle = ViewBindings.findChildViewById(rootView, id);
      if (containerNavTitle == null) {
        break missingId;
      }

      id = R.id.txtNavSubTitle;
      EMTextView txtNavSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtNavSubTitle == null) {
        break missingId;
      }

      id = R.id.txtNavTitle;
      EMTextView txtNavTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtNavTitle == null) {
        break missingId;
      }

      // The root is cast last. A root of another class throws ClassCastException only after all
      // three lookups succeed.
      return new ToolbarSubtitleHeaderViewBinding((RelativeLayout) rootView, containerNavTitle,
          txtNavSubTitle, txtNavTitle);
    }
    // id is the lookup that broke out, so the message names only the first absent view in lookup
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
