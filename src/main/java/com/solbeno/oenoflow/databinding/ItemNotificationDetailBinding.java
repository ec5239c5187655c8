/*
 * Gives typed access to the views of the item_notification_detail layout, so callers use final
 * fields instead of repeated lookups. Both inflate overloads build the view tree and hand it to
 * bind. bind finds every required child by ID and builds the instance through the private
 * constructor. If any child is absent, it throws a NullPointerException naming the first one it
 * could not find. getRoot returns the outer LinearLayout, and every public field is a view found
 * beneath it.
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
import com.solbeno.oenoflow.R;
import com.solbeno.oenoflow.components.controls.LocalizedTextView;
import com.solbeno.oenoflow.components.notifications.TroubleshootStepsComponent;

public final class ItemNotificationDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts it to LinearLayout, so a layout
   * whose top element is another type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is assigned once in the constructor from a view that bind has already
   * checked, so none is null once bind returns.
   */
  @NonNull
  public final LocalizedTextView btnDismiss;

  @NonNull
  public final TroubleshootStepsComponent componentTroubleshootingSteps;

  @NonNull
  public final LinearLayout containerDescription;

  @NonNull
  public final LinearLayout containerReceived;

  @NonNull
  public final CardView cvContainerNotificationDetail;

  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  @NonNull
  public final EMTextView tvDescription;

  @NonNull
  public final LocalizedTextView tvLabelDescription;

  @NonNull
  public final LocalizedTextView tvLabelReceived;

  @NonNull
  public final EMTextView tvNotificationTitle;

  @NonNull
  public final EMTextView tvReceivedDate;

  private ItemNotificationDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LocalizedTextView btnDismiss,
      @NonNull TroubleshootStepsComponent componentTroubleshootingSteps,
      @NonNull LinearLayout containerDescription, @NonNull LinearLayout containerReceived,
      @NonNull CardView cvContainerNotificationDetail, @NonNull View separator1,
      @NonNull View separator2, @NonNull EMTextView tvDescription,
      @NonNull LocalizedTextView tvLabelDescription, @NonNull LocalizedTextView tvLabelReceived,
      @NonNull EMTextView tvNotificationTitle, @NonNull EMTextView tvReceivedDate) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.componentTroubleshootingSteps = componentTroubleshootingSteps;
    this.containerDescription = containerDescription;
    this.containerReceived = containerReceived;
    this.cvContainerNotificationDetail = cvContainerNotificationDetail;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.tvDescription = tvDescription;
    this.tvLabelDescription = tvLabelDescription;
    this.tvLabelReceived = tvLabelReceived;
    this.tvNotificationTitle = tvNotificationTitle;
    this.tvReceivedDate = tvReceivedDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static ItemNotificationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params suited to it. Attaching is kept false
    // because attaching here would make inflate return parent instead of this layout's root.
    View root = inflater.inflate(R.layout.item_notification_detail, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves this labeled block as soon as a lookup returns null, which skips the return.
    // The code after the block therefore runs only on failure, with id still holding the missing
    // ID.
    missingId: {
      id = R.id.btnDismiss;
      // findChildViewById searches only beneath rootView, so the root itself never matches one of
      // these IDs.
      LocalizedTextView btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.componentTroubleshootingSteps;
      TroubleshootStepsComponent componentTroubleshootingSteps = ViewBindings.findChildViewById(rootView, id);
      if (componentTroubleshootingSteps == null) {
        break missingId;
      }

      id = R.id.containerDescription;
      LinearLayout containerDescription = ViewBindings.findChildViewById(rootView, id);
      if (containerDescription == null) {
        break missingId;
      }

      id = R.id.containerReceived;
      LinearLayout containerReceived = ViewBindings.findChildViewById(rootView, id);
      if (containerReceived == null) {
        break missingId;
      }

      id = R.id.cvContainerNotificationDetail;
      CardView cvContainerNotificationDetail = ViewBindings.findChildViewById(rootView, id);
      if (cvContainerNotificationDetail == null) {
        break missingId;
      }

      id = R.id.separator1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.separator2;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      EMTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvLabelDescription;
      LocalizedTextView tvLabelDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelDescription == null) {
        break missingId;
      }

      id = R.id.tvLabelReceived;
      LocalizedTextView tvLabelReceived = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelReceived == null) {
        break missingId;
      }

      id = R.id.tvNotificationTitle;
      EMTextView tvNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationTitle == null) {
        break missingId;
      }

      id = R.id.tvReceivedDate;
      EMTextView tvReceivedDate = ViewBindings.findChildViewById(rootView, id);
      if (tvReceivedDate == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, and the cast requires a
      // LinearLayout root.
      return new ItemNotificationDetailBinding((LinearLayout) rootView, btnDismiss,
          componentTroubleshootingSteps, containerDescription, containerReceived,
          cvContainerNotificationDetail, separator1, separator2, tvDescription, tvLabelDescription,
          tvLabelReceived, tvNotificationTitle, tvReceivedDate);
    }
    // For example, if every lookup through separator2 succeeds but tvDescription is absent, id is
    // R.id.tvDescription here. getResourceName then yields its package:id/tvDescription form,
    // which ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
