/*
 * Gives typed access to the item_pobutton layout: a LinearLayout root that also serves as
 * cellContainer, and one EMTextView label. Either inflate overload leads into bind, which only
 * needs the label to be found and otherwise throws a NullPointerException naming its ID.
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

public final class ItemPobuttonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cellContainer;

  @NonNull
  public final EMTextView tvTvButtonLabel;

  private ItemPobuttonBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cellContainer,
      @NonNull EMTextView tvTvButtonLabel) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.tvTvButtonLabel = tvTvButtonLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPobuttonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPobuttonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pobutton, parent, false);
    // A null parent combined with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPobuttonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // cellContainer is the root itself, taken by a cast rather than a lookup because
      // findChildViewById searches only below the root. As a result, getRoot and cellContainer
      // return the same object.
      LinearLayout cellContainer = (LinearLayout) rootView;

      id = R.id.tvTvButtonLabel;
      EMTextView tvTvButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTvButtonLabel == null) {
        break missingId;
      }

      return new ItemPobuttonBinding((LinearLayout) rootView, cellContainer, tvTvButtonLabel);
    }
    // This runs only if the label lookup broke out of the block, so the message always names
    // tvTvButtonLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
