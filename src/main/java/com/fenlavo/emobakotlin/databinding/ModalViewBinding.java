/*
 * Holds typed references to the views of the modal_view layout, so callers reach the title,
 * content container, separators and OK and Cancel texts without repeated lookups. Both inflate
 * overloads inflate the layout and end in bind, which is also the entry point for a root inflated
 * elsewhere. bind resolves nine child views by id and builds the binding only when all of them are
 * present. The fields are final, so a binding keeps pointing at the same views for its lifetime.
 */
package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.R;

public final class ModalViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View btnBorderSeparator;

  @NonNull
  public final View btnBorderTop;

  @NonNull
  public final LinearLayout btnContainer;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final LinearLayout containerView;

  @NonNull
  public final LinearLayout modalView;

  @NonNull
  public final TextView okBtn;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final LinearLayout topBlurView;

  private ModalViewBinding(@NonNull LinearLayout rootView, @NonNull View btnBorderSeparator,
      @NonNull View btnBorderTop, @NonNull LinearLayout btnContainer,
      @NonNull TextView cancelBtn, @NonNull LinearLayout containerView,
      @NonNull LinearLayout modalView, @NonNull TextView okBtn, @NonNull TextView titleTextView,
      @NonNull LinearLayout topBlurView) {
    this.rootView = rootView;
    this.btnBorderSeparator = btnBorderSeparator;
    this.btnBorderTop = btnBorderTop;
    this.btnContainer = btnContainer;
    this.cancelBtn = cancelBtn;
    this.containerView = containerView;
    this.modalView = modalView;
    this.okBtn = okBtn;
    this.titleTextView = titleTextView;
    this.topBlurView = topBlurView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is passed only so the inflater can build the root's layout params.
    // Inflating with attach set would return the parent instead of this root, and bind needs the
    // root. addView attaches it separately, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.modal_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalViewBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    // A null lookup breaks out of the block and skips the constructor, with id still holding the
    // missing view's id. Lookups run in a fixed order: if cancelBtn and okBtn are both absent, the
    // message names cancelBtn.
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
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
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
      TextView okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.topBlurView;
      LinearLayout topBlurView = ViewBindings.findChildViewById(rootView, id);
      if (topBlurView == null) {
        break missingId;
      }

      return new ModalViewBinding((LinearLayout) rootView, btnBorderSeparator, btnBorderTop,
          btnContainer, cancelBtn, containerView, modalView, okBtn, titleTextView, topBlurView);
    }
    // Gives the id's full name in package:type/entry form, such as
    // com.fenlavo.emobakotlin:id/topBlurView, for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
