/*
 * Wraps the modal_view_old layout, exposing its title, content container, separators and a button
 * row whose OK and Cancel controls are typed as Button. The inflate overloads produce the root
 * view and delegate to bind, which can also be called with a root inflated elsewhere. bind
 * resolves eight child views by id and constructs the binding only once every one is found. The
 * fields never change afterward.
 */
package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.R;

public final class ModalViewOldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View btnBorderSeparator;

  @NonNull
  public final View btnBorderTop;

  @NonNull
  public final LinearLayout btnContainer;

  /**
   * Typed as Button, so the layout element with id cancelBtn must be a Button or subclass, or the
   * assignment in bind throws ClassCastException. The same holds for okBtn.
   */
  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final LinearLayout containerView;

  @NonNull
  public final LinearLayout modalView;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final TextView titleTextView;

  private ModalViewOldBinding(@NonNull LinearLayout rootView, @NonNull View btnBorderSeparator,
      @NonNull View btnBorderTop, @NonNull LinearLayout btnContainer, @NonNull Button cancelBtn,
      @NonNull LinearLayout containerView, @NonNull LinearLayout modalView, @NonNull Button okBtn,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.btnBorderSeparator = btnBorderSeparator;
    this.btnBorderTop = btnBorderTop;
    this.btnContainer = btnContainer;
    this.cancelBtn = cancelBtn;
    this.containerView = containerView;
    this.modalView = modalView;
    this.okBtn = okBtn;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalViewOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalViewOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by addView below so that the
    // inflater returns this layout's root, not the parent; attachToParent true therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.modal_view_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalViewOldBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    // The first missing view exits this block with id left at its id, so the code after the block
    // reports exactly that view. With okBtn and titleTextView both absent, okBtn is reported
    // because it is checked earlier.
    missingId: {
      id = R.id.btnBorderSeparator;
      View btnBorderSeparator = ViewBindings.findChildViewById(rootView, id);
      if (btnBorderSeparator == null) {
        break missingId;
      }

      id = R.id.btnBorderTop;
      View btnBorderTop = ViewBindings.findChildViewById(rootView, id);
      if (btnBorderTop == null) {
        break missingId;
      }

      id = R.id.btnContainer;
      LinearLayout btnContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnContainer == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.containerView;
      LinearLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.modalView;
      LinearLayout modalView = ViewBindings.findChildViewById(rootView, id);
      if (modalView == null) {
        break missingId;
      }

      id = R.id.okBtn;
      Button okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new ModalViewOldBinding((LinearLayout) rootView, btnBorderSeparator, btnBorderTop,
          btnContainer, cancelBtn, containerView, modalView, okBtn, titleTextView);
    }
    // Turns the id into a full name such as com.fenlavo.emobakotlin:id/okBtn for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
