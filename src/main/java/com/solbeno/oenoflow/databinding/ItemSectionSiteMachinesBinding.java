/*
 * Holds typed references into the item_section_site_machines layout: three EMTextViews and an
 * inner RelativeLayout cell under a LinearLayout root. The inflate overloads feed bind, which
 * looks up four IDs and reuses the root as containerView. A missing ID stops construction with a
 * NullPointerException that carries its resource name.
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

public final class ItemSectionSiteMachinesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout cellContainer;

  /**
   * This is the same object as rootView, so anything done through containerView acts on the whole
   * item.
   */
  @NonNull
  public final LinearLayout containerView;

  @NonNull
  public final EMTextView tvSectionCountLabel;

  @NonNull
  public final EMTextView tvSectionTitle;

  @NonNull
  public final EMTextView tvStatus;

  private ItemSectionSiteMachinesBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout cellContainer, @NonNull LinearLayout containerView,
      @NonNull EMTextView tvSectionCountLabel, @NonNull EMTextView tvSectionTitle,
      @NonNull EMTextView tvStatus) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.containerView = containerView;
    this.tvSectionCountLabel = tvSectionCountLabel;
    this.tvSectionTitle = tvSectionTitle;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSectionSiteMachinesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSectionSiteMachinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens below, so bind receives this
    // layout's root and not parent.
    View root = inflater.inflate(R.layout.item_section_site_machines, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSectionSiteMachinesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cellContainer;
      RelativeLayout cellContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellContainer == null) {
        break missingId;
      }

      // containerView needs no lookup and no null check because it is the root cast to
      // LinearLayout, and a search below the root cannot return the root. A root of another type
      // fails here with a ClassCastException, after cellContainer is found and before the
      // remaining lookups.
      LinearLayout containerView = (LinearLayout) rootView;

      id = R.id.tvSectionCountLabel;
      EMTextView tvSectionCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionCountLabel == null) {
        break missingId;
      }

      id = R.id.tvSectionTitle;
      EMTextView tvSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionTitle == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      EMTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new ItemSectionSiteMachinesBinding((LinearLayout) rootView, cellContainer,
          containerView, tvSectionCountLabel, tvSectionTitle, tvStatus);
    }
    // Reached only through a break. id names whichever of the four lookups returned null first,
    // for example R.id.tvStatus when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
