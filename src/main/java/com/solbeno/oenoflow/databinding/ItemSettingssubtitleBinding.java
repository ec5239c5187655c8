/*
 * Gives typed access to a settings row made of a title, a subtitle and an arrow icon inside a
 * RelativeLayout. inflate loads R.layout.item_settingssubtitle and hands the view to bind. bind
 * checks ivArrow, tvTvSubtitle and tvTvTitle in that order and stops at the first one that is
 * absent. The root stands in for cellContainer, so getRoot and cellContainer return one view.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.widgets.controls.EMTextView;
import com.solbeno.oenoflow.R;
import com.solbeno.oenoflow.components.controls.LocalizedImageView;

public final class ItemSettingssubtitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout cellContainer;

  @NonNull
  public final LocalizedImageView ivArrow;

  @NonNull
  public final EMTextView tvTvSubtitle;

  @NonNull
  public final EMTextView tvTvTitle;

  private ItemSettingssubtitleBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cellContainer, @NonNull LocalizedImageView ivArrow,
      @NonNull EMTextView tvTvSubtitle, @NonNull EMTextView tvTvTitle) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.ivArrow = ivArrow;
    this.tvTvSubtitle = tvTvSubtitle;
    this.tvTvTitle = tvTvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingssubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent and leaves the row detached; the caller must add
    // getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingssubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. The optional addView afterwards does the
    // attaching, so passing true with a null parent fails there.
    View root = inflater.inflate(R.layout.item_settingssubtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingssubtitleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // This casts instead of calling findChildViewById, which searches only descendants and would
      // not return the root itself.
      RelativeLayout cellContainer = (RelativeLayout) rootView;

      id = R.id.ivArrow;
      LocalizedImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tvTvSubtitle;
      EMTextView tvTvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTvTitle;
      EMTextView tvTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTvTitle == null) {
        break missingId;
      }

      return new ItemSettingssubtitleBinding((RelativeLayout) rootView, cellContainer, ivArrow,
          tvTvSubtitle, tvTvTitle);
    }
    // id names the lookup that broke out of the block, so the exception reports only that first
    // missing view, even when more are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
