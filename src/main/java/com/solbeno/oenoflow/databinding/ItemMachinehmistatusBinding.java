/*
 * Holds direct references to the views of the item_machinehmistatus layout, so a caller can fill a
 * machine status card without repeated id lookups. A caller gets an instance from inflate, which
 * inflates the layout and hands its root to bind, or calls bind on a view that is already
 * inflated. bind looks up each child by id in a fixed order and passes them all to the private
 * constructor. Apart from a card container, a last-updated component and a skeleton layout, the
 * views come in label/value pairs. A layout missing any of the listed ids makes bind throw instead
 * of returning a partly filled binding.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.widgets.controls.EMTextView;
import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.solbeno.oenoflow.R;
import com.solbeno.oenoflow.components.controls.LocalizedTextView;
import com.solbeno.oenoflow.components.machines.hmi.DotIndicatorComponent;
import com.solbeno.oenoflow.components.machines.status.MachineStatusLastUpdatedComponent;

public final class ItemMachinehmistatusBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is typed LinearLayout because bind casts the view it receives to that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Card that wraps the item content; it is the first view bind checks, so it is the one reported
   * when several are missing.
   */
  @NonNull
  public final CardView cellContainer;

  @NonNull
  public final MachineStatusLastUpdatedComponent componentStatusLastUpdated;

  /**
   * Library container used to show a loading placeholder over the card; callers switch it, this
   * class only keeps the reference.
   */
  @NonNull
  public final SkeletonLayout skeletonLayout;

  /**
   * First of the label/value pairs: each label is a LocalizedTextView and each value an
   * EMTextView, with tvTvLSL10Value as the one exception.
   */
  @NonNull
  public final LocalizedTextView tvTvChangePMLabel;

  @NonNull
  public final EMTextView tvTvChangePMValue;

  @NonNull
  public final LocalizedTextView tvTvChangePTLabel;

  @NonNull
  public final EMTextView tvTvChangePTValue;

  @NonNull
  public final LocalizedTextView tvTvFI2Label;

  @NonNull
  public final EMTextView tvTvFI2Value;

  @NonNull
  public final LocalizedTextView tvTvFIC1Label;

  @NonNull
  public final EMTextView tvTvFIC1Value;

  @NonNull
  public final LocalizedTextView tvTvLSL10Label;

  /**
   * The only value in this layout that is a DotIndicatorComponent rather than an EMTextView, so
   * code looping over the values cannot treat it like the text fields.
   */
  @NonNull
  public final DotIndicatorComponent tvTvLSL10Value;

  @NonNull
  public final LocalizedTextView tvTvP2Label;

  @NonNull
  public final EMTextView tvTvP2Value;

  @NonNull
  public final LocalizedTextView tvTvP80Label;

  @NonNull
  public final EMTextView tvTvP80Value;

  @NonNull
  public final LocalizedTextView tvTvPT1Label;

  @NonNull
  public final EMTextView tvTvPT1Value;

  @NonNull
  public final LocalizedTextView tvTvPT2Label;

  @NonNull
  public final EMTextView tvTvPT2Value;

  @NonNull
  public final LocalizedTextView tvTvPT3Label;

  @NonNull
  public final EMTextView tvTvPT3Value;

  @NonNull
  public final LocalizedTextView tvTvPT4Label;

  @NonNull
  public final EMTextView tvTvPT4Value;

  @NonNull
  public final LocalizedTextView tvTvPT5Label;

  @NonNull
  public final EMTextView tvTvPT5Value;

  @NonNull
  public final LocalizedTextView tvTvTIT1Label;

  @NonNull
  public final EMTextView tvTvTIT1Value;

  @NonNull
  public final LocalizedTextView tvTvTIT2Label;

  @NonNull
  public final EMTextView tvTvTIT2Value;

  @NonNull
  public final LocalizedTextView tvTvTIT3Label;

  @NonNull
  public final EMTextView tvTvTIT3Value;

  private ItemMachinehmistatusBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cellContainer,
      @NonNull MachineStatusLastUpdatedComponent componentStatusLastUpdated,
      @NonNull SkeletonLayout skeletonLayout, @NonNull LocalizedTextView tvTvChangePMLabel,
      @NonNull EMTextView tvTvChangePMValue, @NonNull LocalizedTextView tvTvChangePTLabel,
      @NonNull EMTextView tvTvChangePTValue, @NonNull LocalizedTextView tvTvFI2Label,
      @NonNull EMTextView tvTvFI2Value, @NonNull LocalizedTextView tvTvFIC1Label,
      @NonNull EMTextView tvTvFIC1Value, @NonNull LocalizedTextView tvTvLSL10Label,
      @NonNull DotIndicatorComponent tvTvLSL10Value, @NonNull LocalizedTextView tvTvP2Label,
      @NonNull EMTextView tvTvP2Value, @NonNull LocalizedTextView tvTvP80Label,
      @NonNull EMTextView tvTvP80Value, @NonNull LocalizedTextView tvTvPT1Label,
      @NonNull EMTextView tvTvPT1Value, @NonNull LocalizedTextView tvTvPT2Label,
      @NonNull EMTextView tvTvPT2Value, @NonNull LocalizedTextView tvTvPT3Label,
      @NonNull EMTextView tvTvPT3Value, @NonNull LocalizedTextView tvTvPT4Label,
      @NonNull EMTextView tvTvPT4Value, @NonNull LocalizedTextView tvTvPT5Label,
      @NonNull EMTextView tvTvPT5Value, @NonNull LocalizedTextView tvTvTIT1Label,
      @NonNull EMTextView tvTvTIT1Value, @NonNull LocalizedTextView tvTvTIT2Label,
      @NonNull EMTextView tvTvTIT2Value, @NonNull LocalizedTextView tvTvTIT3Label,
      @NonNull EMTextView tvTvTIT3Value) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.componentStatusLastUpdated = componentStatusLastUpdated;
    this.skeletonLayout = skeletonLayout;
    this.tvTvChangePMLabel = tvTvChangePMLabel;
    this.tvTvChangePMValue = tvTvChangePMValue;
    this.tvTvChangePTLabel = tvTvChangePTLabel;
    this.tvTvChangePTValue = tvTvChangePTValue;
    this.tvTvFI2Label = tvTvFI2Label;
    this.tvTvFI2Value = tvTvFI2Value;
    this.tvTvFIC1Label = tvTvFIC1Label;
    this.tvTvFIC1Value = tvTvFIC1Value;
    this.tvTvLSL10Label = tvTvLSL10Label;
    this.tvTvLSL10Value = tvTvLSL10Value;
    this.tvTvP2Label = tvTvP2Label;
    this.tvTvP2Value = tvTvP2Value;
    this.tvTvP80Label = tvTvP80Label;
    this.tvTvP80Value = tvTvP80Value;
    this.tvTvPT1Label = tvTvPT1Label;
    this.tvTvPT1Value = tvTvPT1Value;
    this.tvTvPT2Label = tvTvPT2Label;
    this.tvTvPT2Value = tvTvPT2Value;
    this.tvTvPT3Label = tvTvPT3Label;
    this.tvTvPT3Value = tvTvPT3Value;
    this.tvTvPT4Label = tvTvPT4Label;
    this.tvTvPT4Value = tvTvPT4Value;
    this.tvTvPT5Label = tvTvPT5Label;
    this.tvTvPT5Value = tvTvPT5Value;
    this.tvTvTIT1Label = tvTvTIT1Label;
    this.tvTvTIT1Value = tvTvTIT1Value;
    this.tvTvTIT2Label = tvTvTIT2Label;
    this.tvTvTIT2Value = tvTvTIT2Value;
    this.tvTvTIT3Label = tvTvTIT3Label;
    this.tvTvTIT3Value = tvTvTIT3Value;
  }

  /**
   * ViewBinding contract: the item view to add to a list or parent, and the view whose children
   * the public fields point into.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is built without a parent's layout params and is
   * left unattached.
   */
  @NonNull
  public static ItemMachinehmistatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMachinehmistatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand below; when a parent is given, the inflater still
    // uses it to build the root's layout params.
    View root = inflater.inflate(R.layout.item_machinehmistatus, parent, false);
    if (attachToParent) {
      // Runs before bind, so the view stays attached to the parent even if bind then throws for a
      // missing id.
      parent.addView(root);
    }
    // Shares the lookup path with callers that inflate the layout themselves.
    return bind(root);
  }

  /**
   * Lookups run in the order of the fields, cellContainer first and tvTvTIT3Value last, and only
   * the first missing view is reported: if both tvTvP2Label and tvTvPT1Value are absent, id still
   * holds R.id.tvTvP2Label when the block is left, so the message names that one.
   */
  @NonNull
  public static ItemMachinehmistatusBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    // Falling off the end of this block is impossible, because it ends in a return; the code after
    // it runs only after a break.
    missingId: {
      // id is assigned before each lookup so that a break leaves it pointing at the view that
      // failed.
      id = R.id.cellContainer;
      CardView cellContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellContainer == null) {
        break missingId;
      }

      id = R.id.componentStatusLastUpdated;
      MachineStatusLastUpdatedComponent componentStatusLastUpdated = ViewBindings.findChildViewById(rootView, id);
      if (componentStatusLastUpdated == null) {
        break missingId;
      }

      id = R.id.skeletonLayout;
      SkeletonLayout skeletonLayout = ViewBindings.findChildViewById(rootView, id);
      if (skeletonLayout == null) {
        break missingId;
      }

      id = R.id.tvTvChangePMLabel;
      LocalizedTextView tvTvChangePMLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTvChangePMLabel == null) {
        break missingId;
      }

      id = R.id.tvTvChangePMValue;
      EMTextView tvTvChangePMValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTvChangePMValue == null) {
        break missingId;
      }

      id = R.id.tvTvChangePTLabel;
      LocalizedTextView tvTvChangePTLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTvChangePTLabel == null) {
        break missingId;
      }

      id = R.id.tvTvChangePTValue;
      EMTextView tvTvChangePTValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTvChangePTValue == null) {
        break missingId;
      }

      id = R.id.tvTvFI2Label;
      LocalizedTextView tvTvFI2Label = ViewBindings.findChildViewById(rootView, id);
      if (tvTvFI2Label == null) {
        break missingId;
      }

      id = R.id.tvTvFI2Value;
      EMTextView tvTvFI2Value = ViewBindings.findChildViewById(rootView, id);
      if (tvTvFI2Value == null) {
        break missingId;
      }

      id = R.id.tvTvFIC1Label;
      LocalizedTextView tvTvFIC1Label = ViewBindings.findChildViewById(rootView, id);
      if (tvTvFIC1Label == null) {
        break missingId;
      }

      id = R.id.tvTvFIC1Value;
      EMTextView tvTvFIC1Value = ViewBindings.findChildViewById(rootView, id);
      if (tvTvFIC1Value == null) {
        break missingId;
      }

      id = R.id.tvTvLSL10Label;
      LocalizedTextView tvTvLSL10Label = ViewBindings.findChildViewById(rootView, id);
      if (tvTvLSL10Label == null) {
        break missingId;
      }

      id = R.id.tvTvLSL10Value;
      // The lookup is typed by the local variable, so a view with this id but of a class that is
      // not DotIndicatorComponent fails with ClassCastException rather than taking the
      // missing-view path.
      DotIndicatorComponent tvTvLSL10Value = ViewBindings.findChildViewById(rootView, id);
      if (tvTvLSL10Value == null) {
        break missingId;
      }

      id = R.id.tvTvP2Label;
      LocalizedTextView tvTvP2Label = ViewBindings.findChildViewById(rootView, id);
      if (tvTvP2Label == null) {
        break missingId;
      }

      id = R.id.tvTvP2Value;
      EMTextView tvTvP2Value = ViewBindings.findChildViewById(rootView, id);
      if (tvTvP2Value == null) {
        break missingId;
      }

      id = R.id.tvTvP80Label;
      LocalizedTextView tvTvP80Label = ViewBindings.findChildViewById(rootView, id);
      if (tvTvP80Label == null) {
        break missingId;
      }

      id = R.id.tvTvP80Value;
      EMTextView tvTvP80Value = ViewBindings.findChildViewById(rootView, id);
      if (tvTvP80Value == null) {
        break missingId;
      }

      id = R.id.tvTvPT1Label;
      LocalizedTextView tvTvPT1Label = ViewBindings.findChildViewById(rootView, id);
      if (tvTvPT1Label == null) {
        break missingId;
      }

      id = R.id.tvTvPT1Value;
      EMTextView tvTvPT1Value = ViewBindings.findChildViewById(rootView, id);
      if (tvTvPT1Value == null) {
        break missingId;
      }

      id = R.id.tvTvPT2Label;
      LocalizedTextView tvTvPT2Label = ViewBindings.findChildViewById(rootView, id);
      if (tvTvPT2Label == null) {
        break missingId;
      }

      id = R.id.tvTvPT2Value;
      EMTextView tvTvPT2Value = ViewBindings.findChildViewById(rootView, id);
      if (tvTvPT2Value == null) {
        break missingId;
      }

      id = R.id.tvTvPT3Label;
      LocalizedTextView tvTvPT3Label = ViewBindings.findChildViewById(rootView, id);
      if (tvTvPT3Label == null) {
        break missingId;
      }

      id = R.id.tvTvPT3Value;
      EMTextView tvTvPT3Value = ViewBindings.findChildViewById(rootView, id);
      if (tvTvPT3Value == null) {
        break missingId;
      }

      id = R.id.tvTvPT4Label;
      LocalizedTextView tvTvPT4Label = ViewBindings.findChildViewById(rootView, id);
      if (tvTvPT4Label == null) {
        break missingId;
      }

      id = R.id.tvTvPT4Value;
      EMTextView tvTvPT4Value = ViewBindings.findChildViewById(rootView, id);
      if (tvTvPT4Value == null) {
        break missingId;
      }

      id = R.id.tvTvPT5Label;
      LocalizedTextView tvTvPT5Label = ViewBindings.findChildViewById(rootView, id);
      if (tvTvPT5Label == null) {
        break missingId;
      }

      id = R.id.tvTvPT5Value;
      EMTextView tvTvPT5Value = ViewBindings.findChildViewById(rootView, id);
      if (tvTvPT5Value == null) {
        break missingId;
      }

      id = R.id.tvTvTIT1Label;
      LocalizedTextView tvTvTIT1Label = ViewBindings.findChildViewById(rootView, id);
      if (tvTvTIT1Label == null) {
        break missingId;
      }

      id = R.id.tvTvTIT1Value;
      EMTextView tvTvTIT1Value = ViewBindings.findChildViewById(rootView, id);
      if (tvTvTIT1Value == null) {
        break missingId;
      }

      id = R.id.tvTvTIT2Label;
      LocalizedTextView tvTvTIT2Label = ViewBindings.findChildViewById(rootView, id);
      if (tvTvTIT2Label == null) {
        break missingId;
      }

      id = R.id.tvTvTIT2Value;
      EMTextView tvTvTIT2Value = ViewBindings.findChildViewById(rootView, id);
      if (tvTvTIT2Value == null) {
        break missingId;
      }

      id = R.id.tvTvTIT3Label;
      LocalizedTextView tvTvTIT3Label = ViewBindings.findChildViewById(rootView, id);
      if (tvTvTIT3Label == null) {
        break missingId;
      }

      id = R.id.tvTvTIT3Value;
      EMTextView tvTvTIT3Value = ViewBindings.findChildViewById(rootView, id);
      if (tvTvTIT3Value == null) {
        break missingId;
      }

      // The cast is unchecked: a root that is not a LinearLayout passes every lookup and then
      // fails here with ClassCastException, not with the missing-view message.
      return new ItemMachinehmistatusBinding((LinearLayout) rootView, cellContainer,
          componentStatusLastUpdated, skeletonLayout, tvTvChangePMLabel, tvTvChangePMValue,
          tvTvChangePTLabel, tvTvChangePTValue, tvTvFI2Label, tvTvFI2Value, tvTvFIC1Label,
          tvTvFIC1Value, tvTvLSL10Label, tvTvLSL10Value, tvTvP2Label, tvTvP2Value, tvTvP80Label,
          tvTvP80Value, tvTvPT1Label, tvTvPT1Value, tvTvPT2Label, tvTvPT2Value, tvTvPT3Label,
          tvTvPT3Value, tvTvPT4Label, tvTvPT4Value, tvTvPT5Label, tvTvPT5Value, tvTvTIT1Label,
          tvTvTIT1Value, tvTvTIT2Label, tvTvTIT2Value, tvTvTIT3Label, tvTvTIT3Value);
    }
    // Turns the numeric id into its resource name (package:type/entry) so the message says which
    // view is absent, for example one ending in id/tvTvP2Label.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no caller ever receives a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
