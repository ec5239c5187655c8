/*
 * Wraps one inflated settings selection-list row and exposes its title, selected-items text and
 * arrow views as typed final fields. Both inflate overloads build the row from
 * R.layout.item_settingsselectionlist and pass it to bind. A caller can also pass an existing row
 * straight to bind. bind looks up each child by id and calls the private constructor only after
 * every lookup succeeds, so a finished binding holds no null field. The root RelativeLayout also
 * serves as cellContainer, so the two fields are the same object.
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

public final class ItemSettingsselectionlistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout cellContainer;

  @NonNull
  public final LocalizedImageView ivArrow;

  @NonNull
  public final EMTextView tvTvSelectedItemsList;

  @NonNull
  public final EMTextView tvTvTitle;

  private ItemSettingsselectionlistBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cellContainer, @NonNull LocalizedImageView ivArrow,
      @NonNull EMTextView tvTvSelectedItemsList, @NonNull EMTextView tvTvTitle) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.ivArrow = ivArrow;
    this.tvTvSelectedItemsList = tvTvSelectedItemsList;
    this.tvTvTitle = tvTvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsselectionlistBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container whose LayoutParams it could build for the
    // root. Use the three-argument form when the row's eventual parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingsselectionlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its LayoutParams apply to the root; the inflater never attaches
    // here. Attachment happens through addView below, which means attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_settingsselectionlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsselectionlistBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // The row's outer view is the cell container itself, so it is cast rather than searched for,
      // because findChildViewById looks only below rootView. A root that is not a RelativeLayout
      // throws ClassCastException at this line.
      RelativeLayout cellContainer = (RelativeLayout) rootView;

      id = R.id.ivArrow;
      LocalizedImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tvTvSelectedItemsList;
      EMTextView tvTvSelectedItemsList = ViewBindings.findChildViewById(rootView, id);
      if (tvTvSelectedItemsList == null) {
        break missingId;
      }

      id = R.id.tvTvTitle;
      EMTextView tvTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTvTitle == null) {
        break missingId;
      }

      return new ItemSettingsselectionlistBinding((RelativeLayout) rootView, cellContainer,
          ivArrow, tvTvSelectedItemsList, tvTvTitle);
    }
    // This point is reached only through a break, with id still holding the first lookup that
    // failed. For example, if ivArrow is absent, getResourceName returns its full package:id/name,
    // and the later lookups are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
