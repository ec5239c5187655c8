/*
 * Binds a dismissible utility-cost message: a CardView container, a dismiss text button and a
 * description text view beneath a LinearLayout root. inflate loads
 * R.layout.item_utilitycostmessage and passes the result to bind. bind checks the three children
 * in order and builds the binding only when all three exist. The first missing child is reported
 * by its resource name.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.widgets.controls.EMTextView;
import com.solbeno.oenoflow.R;
import com.solbeno.oenoflow.components.controls.LocalizedTextView;

public final class ItemUtilitycostmessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvMessageContainer;

  @NonNull
  public final LocalizedTextView tvBtnDismiss;

  @NonNull
  public final EMTextView tvTvDescription;

  private ItemUtilitycostmessageBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cvMessageContainer, @NonNull LocalizedTextView tvBtnDismiss,
      @NonNull EMTextView tvTvDescription) {
    this.rootView = rootView;
    this.cvMessageContainer = cvMessageContainer;
    this.tvBtnDismiss = tvBtnDismiss;
    this.tvTvDescription = tvTvDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUtilitycostmessageBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent overload yields a detached root with no container LayoutParams applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUtilitycostmessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, and attaching is left to addView below. That call
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_utilitycostmessage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUtilitycostmessageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // The card is a descendant of the root, not the root itself, so it must be found by id.
      id = R.id.cvMessageContainer;
      CardView cvMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvMessageContainer == null) {
        break missingId;
      }

      id = R.id.tvBtnDismiss;
      LocalizedTextView tvBtnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnDismiss == null) {
        break missingId;
      }

      id = R.id.tvTvDescription;
      EMTextView tvTvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvTvDescription == null) {
        break missingId;
      }

      // The root cast runs last. A root that is not a LinearLayout throws ClassCastException only
      // after all children have been found.
      return new ItemUtilitycostmessageBinding((LinearLayout) rootView, cvMessageContainer,
          tvBtnDismiss, tvTvDescription);
    }
    // id is the first failed lookup. If cvMessageContainer is absent, the later two are never
    // checked, and only it is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
