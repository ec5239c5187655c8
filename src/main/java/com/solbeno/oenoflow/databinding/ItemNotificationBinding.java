/*
 * Binds the item_notification layout, whose RelativeLayout root doubles as cellContainer and holds
 * an arrow image, an icon image and two text views. inflate builds the views from the layout, and
 * bind gathers them by id. The binding exists only when all four children are found; otherwise a
 * NullPointerException names the first missing one. getRoot and cellContainer return the same
 * RelativeLayout.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.widgets.controls.EMTextView;
import com.solbeno.oenoflow.R;
import com.solbeno.oenoflow.components.controls.LocalizedImageView;

public final class ItemNotificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout cellContainer;

  @NonNull
  public final LocalizedImageView ivArrow;

  @NonNull
  public final ImageView ivNotificationIcon;

  @NonNull
  public final EMTextView tvTvDateTime;

  @NonNull
  public final EMTextView tvTvTitle;

  private ItemNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cellContainer, @NonNull LocalizedImageView ivArrow,
      @NonNull ImageView ivNotificationIcon, @NonNull EMTextView tvTvDateTime,
      @NonNull EMTextView tvTvTitle) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.ivArrow = ivArrow;
    this.ivNotificationIcon = ivNotificationIcon;
    this.tvTvDateTime = tvTvDateTime;
    this.tvTvTitle = tvTvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the item root, which bind must receive, even when the caller
    // asks for attachment.
    View root = inflater.inflate(R.layout.item_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationBinding bind(@NonNull View rootView) {
    int id;
    // The children are checked in the order ivArrow, ivNotificationIcon, tvTvDateTime, tvTvTitle.
    // For example, with only tvTvDateTime absent, the two images are found, id becomes
    // R.id.tvTvDateTime, and tvTvTitle is skipped.
    missingId: {
      // Cast from the root rather than looked up, since ViewBindings.findChildViewById skips the
      // view it is called on. A root that is not a RelativeLayout fails here with
      // ClassCastException before any id is checked.
      RelativeLayout cellContainer = (RelativeLayout) rootView;

      id = R.id.ivArrow;
      LocalizedImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivNotificationIcon;
      ImageView ivNotificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNotificationIcon == null) {
        break missingId;
      }

      id = R.id.tvTvDateTime;
      EMTextView tvTvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTvDateTime == null) {
        break missingId;
      }

      id = R.id.tvTvTitle;
      EMTextView tvTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTvTitle == null) {
        break missingId;
      }

      return new ItemNotificationBinding((RelativeLayout) rootView, cellContainer, ivArrow,
          ivNotificationIcon, tvTvDateTime, tvTvTitle);
    }
    // Reached only through a break, so the message names the view that stopped the lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
