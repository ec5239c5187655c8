/*
 * Gives typed access to the dialog_view_phone_input layout: a remove button, a text entry field
 * and a message text under a LinearLayout root. The inflate overloads create the tree and hand it
 * to bind. bind looks up each child by ID, constructs the binding once all three are found, and
 * otherwise throws with the missing view's name.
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

import com.fenlavo.emobakotlin.widgets.controls.EMEditText;
import com.fenlavo.emobakotlin.widgets.controls.EMTextView;
import com.solbeno.oenoflow.R;
import com.solbeno.oenoflow.components.controls.LocalizedTextView;

public final class DialogViewPhoneInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LocalizedTextView btnRemove;

  @NonNull
  public final EMEditText etValue;

  @NonNull
  public final EMTextView msgTextView;

  private DialogViewPhoneInputBinding(@NonNull LinearLayout rootView,
      @NonNull LocalizedTextView btnRemove, @NonNull EMEditText etValue,
      @NonNull EMTextView msgTextView) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.etValue = etValue;
    this.msgTextView = msgTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogViewPhoneInputBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload never attaches, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogViewPhoneInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached and is added to the parent next only if the caller asked for
    // it. That keeps the value given to bind the layout root in both cases.
    View root = inflater.inflate(R.layout.dialog_view_phone_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogViewPhoneInputBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it in the exception.
    int id;
    // Leaving this block early skips the return below and falls through to the error path, with id
    // set to the view just searched.
    missingId: {
      id = R.id.btnRemove;
      LocalizedTextView btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.etValue;
      // A view with this ID that is not the expected edit-field type fails at this assignment with
      // a ClassCastException.
      EMEditText etValue = ViewBindings.findChildViewById(rootView, id);
      if (etValue == null) {
        break missingId;
      }

      id = R.id.msgTextView;
      EMTextView msgTextView = ViewBindings.findChildViewById(rootView, id);
      if (msgTextView == null) {
        break missingId;
      }

      // The unchecked cast assumes the layout's root is a LinearLayout, which getRoot then
      // returns.
      return new DialogViewPhoneInputBinding((LinearLayout) rootView, btnRemove, etValue,
          msgTextView);
    }
    // getResourceName throws if id is unknown to these resources, in which case that exception
    // replaces the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
