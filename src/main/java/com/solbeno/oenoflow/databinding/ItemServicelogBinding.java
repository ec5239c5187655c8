/*
 * Maps the item_servicelog layout onto ten typed child references under a LinearLayout root. They
 * are two LocalizedImageViews, a SkeletonLayout, a RelativeLayout cell, six LocalizedTextViews and
 * one EMTextView. inflate creates the tree and delegates to bind, which checks every ID in
 * declaration order before constructing the holder. A single absent view makes bind throw a
 * NullPointerException with that view's resource name, so a partly filled instance is never
 * returned.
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
import com.solbeno.oenoflow.components.controls.LocalizedImageView;
import com.solbeno.oenoflow.components.controls.LocalizedTextView;

public final class ItemServicelogBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; every public field below is a view found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout cellContainer;

  @NonNull
  public final LocalizedImageView ivIvIcon;

  @NonNull
  public final LocalizedImageView ivRowIcon;

  @NonNull
  public final SkeletonLayout skeletonLayout;

  @NonNull
  public final LocalizedTextView tvTvCreatedBy;

  @NonNull
  public final LocalizedTextView tvTvCreatedByLabel;

  /**
   * This is the only text field typed EMTextView; the other six text fields are LocalizedTextView.
   */
  @NonNull
  public final EMTextView tvTvCreatedTime;

  @NonNull
  public final LocalizedTextView tvTvLogDescription;

  @NonNull
  public final LocalizedTextView tvTvModifiedBy;

  @NonNull
  public final LocalizedTextView tvTvModifiedByLabel;

  /**
   * Private, so instances come only from bind, after all ten views have been found.
   */
  private ItemServicelogBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout cellContainer, @NonNull LocalizedImageView ivIvIcon,
      @NonNull LocalizedImageView ivRowIcon, @NonNull SkeletonLayout skeletonLayout,
      @NonNull LocalizedTextView tvTvCreatedBy, @NonNull LocalizedTextView tvTvCreatedByLabel,
      @NonNull EMTextView tvTvCreatedTime, @NonNull LocalizedTextView tvTvLogDescription,
      @NonNull LocalizedTextView tvTvModifiedBy,
      @NonNull LocalizedTextView tvTvModifiedByLabel) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.ivIvIcon = ivIvIcon;
    this.ivRowIcon = ivRowIcon;
    this.skeletonLayout = skeletonLayout;
    this.tvTvCreatedBy = tvTvCreatedBy;
    this.tvTvCreatedByLabel = tvTvCreatedByLabel;
    this.tvTvCreatedTime = tvTvCreatedTime;
    this.tvTvLogDescription = tvTvLogDescription;
    this.tvTvModifiedBy = tvTvModifiedBy;
    this.tvTvModifiedByLabel = tvTvModifiedByLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServicelogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServicelogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the layout's root, not parent, is what bind receives;
    // attaching is done below only when asked.
    View root = inflater.inflate(R.layout.item_servicelog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServicelogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The IDs are checked top to bottom and the first null ends the block. So if both ivRowIcon
    // and tvTvModifiedBy are absent, the error names ivRowIcon.
    missingId: {
      id = R.id.cellContainer;
      RelativeLayout cellContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellContainer == null) {
        break missingId;
      }

      id = R.id.ivIvIcon;
      LocalizedImageView ivIvIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIvIcon == null) {
        break missingId;
      }

      id = R.id.ivRowIcon;
      LocalizedImageView ivRowIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRowIcon == null) {
        break missingId;
      }

      id = R.id.skeletonLayout;
      SkeletonLayout skeletonLayout = ViewBindings.findChildViewById(rootView, id);
      if (skeletonLayout == null) {
        break missingId;
      }

      id = R.id.tvTvCreatedBy;
      LocalizedTextView tvTvCreatedBy = ViewBindings.findChildViewById(rootView, id);
      if (tvTvCreatedBy == null) {
        break missingId;
      }

      id = R.id.tvTvCreatedByLabel;
      LocalizedTextView tvTvCreatedByLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTvCreatedByLabel == null) {
        break missingId;
      }

      id = R.id.tvTvCreatedTime;
      EMTextView tvTvCreatedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTvCreatedTime == null) {
        break missingId;
      }

      id = R.id.tvTvLogDescription;
      LocalizedTextView tvTvLogDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvTvLogDescription == null) {
        break missingId;
      }

      id = R.id.tvTvModifiedBy;
      LocalizedTextView tvTvModifiedBy = ViewBindings.findChildViewById(rootView, id);
      if (tvTvModifiedBy == null) {
        break missingId;
      }

      id = R.id.tvTvModifiedByLabel;
      LocalizedTextView tvTvModifiedByLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTvModifiedByLabel == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new ItemServicelogBinding((LinearLayout) rootView, cellContainer, ivIvIcon, ivRowIcon,
          skeletonLayout, tvTvCreatedBy, tvTvCreatedByLabel, tvTvCreatedTime, tvTvLogDescription,
          tvTvModifiedBy, tvTvModifiedByLabel);
    }
    // Only the first missing ID is reported; once that view exists, bind can still fail on a later
    // one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
