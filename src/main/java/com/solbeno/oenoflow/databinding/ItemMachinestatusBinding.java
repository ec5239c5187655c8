/*
 * Binds the item_machinestatus layout: a LinearLayout root holding six text views, all of the same
 * text type. inflate turns the layout into views and passes the root to bind. bind resolves the
 * six children by id in the order of its checks and builds the binding only if all are present;
 * otherwise it throws a NullPointerException naming the first absent id. Callers reach the views
 * through the public final fields, and getRoot returns the root given to bind.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.widgets.controls.EMTextView;
import com.solbeno.oenoflow.R;

public final class ItemMachinestatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EMTextView tvTvMachineName;

  @NonNull
  public final EMTextView tvTvProcessedAmount;

  @NonNull
  public final EMTextView tvTvProcessedLabel;

  @NonNull
  public final EMTextView tvTvRemainingAmount;

  @NonNull
  public final EMTextView tvTvRemainingLabel;

  @NonNull
  public final EMTextView tvTvStatus;

  private ItemMachinestatusBinding(@NonNull LinearLayout rootView,
      @NonNull EMTextView tvTvMachineName, @NonNull EMTextView tvTvProcessedAmount,
      @NonNull EMTextView tvTvProcessedLabel, @NonNull EMTextView tvTvRemainingAmount,
      @NonNull EMTextView tvTvRemainingLabel, @NonNull EMTextView tvTvStatus) {
    this.rootView = rootView;
    this.tvTvMachineName = tvTvMachineName;
    this.tvTvProcessedAmount = tvTvProcessedAmount;
    this.tvTvProcessedLabel = tvTvProcessedLabel;
    this.tvTvRemainingAmount = tvTvRemainingAmount;
    this.tvTvRemainingLabel = tvTvRemainingLabel;
    this.tvTvStatus = tvTvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment, so the root gets no layout
   * parameters from a parent and must be added by the caller.
   */
  @NonNull
  public static ItemMachinestatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMachinestatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, so that inflate always returns the layout's
    // own root rather than parent; the addView below does the attaching.
    View root = inflater.inflate(R.layout.item_machinestatus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMachinestatusBinding bind(@NonNull View rootView) {
    int id;
    // For example, if the first three views are found but tvTvRemainingAmount is not, id holds
    // R.id.tvTvRemainingAmount when the break jumps past the return, and tvTvRemainingLabel and
    // tvTvStatus are never searched.
    missingId: {
      id = R.id.tvTvMachineName;
      EMTextView tvTvMachineName = ViewBindings.findChildViewById(rootView, id);
      if (tvTvMachineName == null) {
        break missingId;
      }

      id = R.id.tvTvProcessedAmount;
      EMTextView tvTvProcessedAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTvProcessedAmount == null) {
        break missingId;
      }

      id = R.id.tvTvProcessedLabel;
      EMTextView tvTvProcessedLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTvProcessedLabel == null) {
        break missingId;
      }

      id = R.id.tvTvRemainingAmount;
      EMTextView tvTvRemainingAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTvRemainingAmount == null) {
        break missingId;
      }

      id = R.id.tvTvRemainingLabel;
      EMTextView tvTvRemainingLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTvRemainingLabel == null) {
        break missingId;
      }

      id = R.id.tvTvStatus;
      EMTextView tvTvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTvStatus == null) {
        break missingId;
      }

      return new ItemMachinestatusBinding((LinearLayout) rootView, tvTvMachineName,
          tvTvProcessedAmount, tvTvProcessedLabel, tvTvRemainingAmount, tvTvRemainingLabel,
          tvTvStatus);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the exception
    // message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
