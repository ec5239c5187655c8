/*
 * Keeps typed references to the views of the item_model_text layout: its LinearLayout root, also
 * exposed as cellContainer, and an EMTextView label. The inflate overloads build the tree and pass
 * its root to bind. bind looks up only the label by id and throws a NullPointerException naming it
 * when it is absent.
 */
package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.R;
import com.fenlavo.emobakotlin.widgets.controls.EMTextView;

public final class ItemModelTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cellContainer;

  @NonNull
  public final EMTextView itemLabel;

  private ItemModelTextBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cellContainer, @NonNull EMTextView itemLabel) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.itemLabel = itemLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModelTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModelTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters; it gets the view below only when attachToParent is true,
    // and must be non-null then.
    View root = inflater.inflate(R.layout.item_model_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemModelTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // cellContainer is the root itself, so it is never missing. id stays unassigned until the
      // next line, which is fine because the only break comes after it.
      LinearLayout cellContainer = (LinearLayout) rootView;

      id = R.id.itemLabel;
      EMTextView itemLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemLabel == null) {
        break missingId;
      }

      return new ItemModelTextBinding((LinearLayout) rootView, cellContainer, itemLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
