/*
 * Binds the item_notification_badge layout: a LinearLayout root holding a circleContainer
 * LinearLayout and a TextView, txtBadgeNumber. inflate creates the views, and bind finds both
 * children by id. It returns a binding when both exist; otherwise it throws a NullPointerException
 * naming the missing id, reporting circleContainer if both are absent, since it is checked first.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbeno.oenoflow.R;

public final class ItemNotificationBadgeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout circleContainer;

  @NonNull
  public final TextView txtBadgeNumber;

  private ItemNotificationBadgeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout circleContainer, @NonNull TextView txtBadgeNumber) {
    this.rootView = rootView;
    this.circleContainer = circleContainer;
    this.txtBadgeNumber = txtBadgeNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the badge root. When attachment is
    // requested, addView does it, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.item_notification_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationBadgeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.circleContainer;
      LinearLayout circleContainer = ViewBindings.findChildViewById(rootView, id);
      if (circleContainer == null) {
        break missingId;
      }

      id = R.id.txtBadgeNumber;
      // Searched among all descendants of the root, not only inside circleContainer.
      TextView txtBadgeNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtBadgeNumber == null) {
        break missingId;
      }

      return new ItemNotificationBadgeBinding((LinearLayout) rootView, circleContainer,
          txtBadgeNumber);
    }
    // Only a failed check reaches this line, so id is the child that stopped the lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
