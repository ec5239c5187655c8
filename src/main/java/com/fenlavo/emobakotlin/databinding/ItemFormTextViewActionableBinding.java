/*
 * Exposes the views of the item_form_text_view_actionable layout as fields: a LinearLayout root, a
 * RelativeLayout cell, a separator, and title and value EMTextViews. inflate creates the view tree
 * from the layout and passes its root to bind. bind locates the four children by id, throws a
 * NullPointerException naming the first absent one, and otherwise returns a new holder with final
 * fields.
 */
package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.R;
import com.fenlavo.emobakotlin.widgets.controls.EMTextView;

public final class ItemFormTextViewActionableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout cellContainer;

  /**
   * Typed as plain View, so any widget with this id satisfies the lookup.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final EMTextView txtTitle;

  @NonNull
  public final EMTextView txtValue;

  private ItemFormTextViewActionableBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout cellContainer, @NonNull View separator,
      @NonNull EMTextView txtTitle, @NonNull EMTextView txtValue) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.separator = separator;
    this.txtTitle = txtTitle;
    this.txtValue = txtValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFormTextViewActionableBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must add the root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormTextViewActionableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false means inflate hands back the inflated root, which bind needs,
    // rather than the parent.
    View root = inflater.inflate(R.layout.item_form_text_view_actionable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFormTextViewActionableBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.cellContainer;
      RelativeLayout cellContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellContainer == null) {
        break missingId;
      }

      id = R.id.separator;
      // Unlike the typed lookups, this assignment cannot throw ClassCastException, because the
      // target type is View.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      EMTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtValue;
      EMTextView txtValue = ViewBindings.findChildViewById(rootView, id);
      if (txtValue == null) {
        break missingId;
      }

      return new ItemFormTextViewActionableBinding((LinearLayout) rootView, cellContainer,
          separator, txtTitle, txtValue);
    }
    // id is the lookup that failed, for example R.id.txtTitle when the cell and separator exist
    // but the title does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
