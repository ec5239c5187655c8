/*
 * Binds the item_polabelvalue layout, exposing a RelativeLayout cell, a SkeletonLayout and two
 * EMTextViews beneath a LinearLayout root. Inflation, with or without a parent, ends in bind. bind
 * resolves four child IDs in order and constructs the holder only when all of them are present.
 * The first absent one stops the search and raises a NullPointerException.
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
import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.solbeno.oenoflow.R;

public final class ItemPolabelvalueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout cellContainer;

  @NonNull
  public final SkeletonLayout skeletonLayout;

  @NonNull
  public final EMTextView tvTvLabel;

  @NonNull
  public final EMTextView tvTvValue;

  private ItemPolabelvalueBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout cellContainer, @NonNull SkeletonLayout skeletonLayout,
      @NonNull EMTextView tvTvLabel, @NonNull EMTextView tvTvValue) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.skeletonLayout = skeletonLayout;
    this.tvTvLabel = tvTvLabel;
    this.tvTvValue = tvTvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPolabelvalueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPolabelvalueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, layout params come from it. Attaching is left to the next step, so
    // this method returns the layout's own root.
    View root = inflater.inflate(R.layout.item_polabelvalue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPolabelvalueBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Here cellContainer is a descendant found by ID, not the root, so it is a different view
      // from the one getRoot returns.
      id = R.id.cellContainer;
      RelativeLayout cellContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellContainer == null) {
        break missingId;
      }

      id = R.id.skeletonLayout;
      SkeletonLayout skeletonLayout = ViewBindings.findChildViewById(rootView, id);
      if (skeletonLayout == null) {
        break missingId;
      }

      id = R.id.tvTvLabel;
      EMTextView tvTvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTvLabel == null) {
        break missingId;
      }

      id = R.id.tvTvValue;
      EMTextView tvTvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTvValue == null) {
        break missingId;
      }

      return new ItemPolabelvalueBinding((LinearLayout) rootView, cellContainer, skeletonLayout,
          tvTvLabel, tvTvValue);
    }
    // For example, with cellContainer and skeletonLayout found but tvTvLabel absent, id still
    // holds R.id.tvTvLabel. The exception names that ID, and tvTvValue is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
