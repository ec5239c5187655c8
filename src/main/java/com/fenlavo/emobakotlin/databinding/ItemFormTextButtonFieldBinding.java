/*
 * Holds the views of the item_form_text_button_field layout: a LinearLayout root, a RelativeLayout
 * cell, an EMEditText value field and two EMTextViews, one for a title and one for the button
 * text. Both inflate overloads inflate the layout and hand the root to bind. bind looks up the
 * four children in a fixed order and builds the instance through the private constructor only when
 * all of them resolve.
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
import com.fenlavo.emobakotlin.widgets.controls.EMEditText;
import com.fenlavo.emobakotlin.widgets.controls.EMTextView;

public final class ItemFormTextButtonFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout cellContainer;

  @NonNull
  public final EMEditText etValue;

  /**
   * Declared as EMTextView, the same type as txtTitle.
   */
  @NonNull
  public final EMTextView txtButton;

  @NonNull
  public final EMTextView txtTitle;

  private ItemFormTextButtonFieldBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout cellContainer, @NonNull EMEditText etValue,
      @NonNull EMTextView txtButton, @NonNull EMTextView txtTitle) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.etValue = etValue;
    this.txtButton = txtButton;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFormTextButtonFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormTextButtonFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only provides layout params; attaching is handled separately so
    // that the inflated root, not the parent, is returned.
    View root = inflater.inflate(R.layout.item_form_text_button_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFormTextButtonFieldBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    // There are four lookups, in the order cellContainer, etValue, txtButton, txtTitle; if
    // txtButton and txtTitle are both missing, only txtButton is named.
    missingId: {
      id = R.id.cellContainer;
      RelativeLayout cellContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellContainer == null) {
        break missingId;
      }

      id = R.id.etValue;
      EMEditText etValue = ViewBindings.findChildViewById(rootView, id);
      if (etValue == null) {
        break missingId;
      }

      id = R.id.txtButton;
      EMTextView txtButton = ViewBindings.findChildViewById(rootView, id);
      if (txtButton == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      EMTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast to succeed.
      return new ItemFormTextButtonFieldBinding((LinearLayout) rootView, cellContainer, etValue,
          txtButton, txtTitle);
    }
    // getResourceName renders the failed id as package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
