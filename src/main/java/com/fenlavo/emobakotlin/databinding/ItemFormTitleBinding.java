/*
 * Keeps typed references to the views of the item_form_title layout: a cell container, a separator
 * and a title text view. Both inflate overloads build the view tree and hand its root to bind.
 * bind looks up each required child by id and fails with a NullPointerException that names the
 * first one missing. The root LinearLayout is both what getRoot returns and containerView.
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

public final class ItemFormTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout cellContainer;

  @NonNull
  public final LinearLayout containerView;

  @NonNull
  public final View separator;

  @NonNull
  public final EMTextView txtTitle;

  private ItemFormTitleBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout cellContainer, @NonNull LinearLayout containerView,
      @NonNull View separator, @NonNull EMTextView txtTitle) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.containerView = containerView;
    this.separator = separator;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFormTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater parent lets it take layout parameters from it, while attaching is left
    // to the next lines; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_form_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFormTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // id is reassigned before each lookup, so a null result breaks out with id naming the missing
    // view, and the code below puts that name in the exception message.
    missingId: {
      id = R.id.cellContainer;
      RelativeLayout cellContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellContainer == null) {
        break missingId;
      }

      // containerView is the root itself, so it needs no null check.
      LinearLayout containerView = (LinearLayout) rootView;

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      EMTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ItemFormTitleBinding((LinearLayout) rootView, cellContainer, containerView,
          separator, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
