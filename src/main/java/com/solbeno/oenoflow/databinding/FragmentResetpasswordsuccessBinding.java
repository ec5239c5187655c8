/*
 * Binds the reset password success layout to its back-to-login loading button and its success
 * message text. bind looks both up below the root, in that order, and casts the root to
 * RelativeLayout. The first one absent stops the lookup and is named in a NullPointerException.
 * inflate creates the tree and then binds it.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbeno.oenoflow.R;
import com.solbeno.oenoflow.components.controls.LocalizedTextView;
import com.solbeno.oenoflow.components.loadingbutton.LoadingButton;

public final class FragmentResetpasswordsuccessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LoadingButton btnBackToLogin;

  @NonNull
  public final LocalizedTextView txtResetPasswordSuccessMessage;

  /**
   * Only bind calls this, after both views were found.
   */
  private FragmentResetpasswordsuccessBinding(@NonNull RelativeLayout rootView, @NonNull LoadingButton btnBackToLogin, @NonNull LocalizedTextView txtResetPasswordSuccessMessage) {
    this.rootView = rootView;
    this.btnBackToLogin = btnBackToLogin;
    this.txtResetPasswordSuccessMessage = txtResetPasswordSuccessMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetpasswordsuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResetpasswordsuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adding the view by hand rather than through inflate keeps root as the layout's own top view.
    // With attachToParent true, the parent must not be null.
    View root = inflater.inflate(R.layout.fragment_resetpasswordsuccess, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResetpasswordsuccessBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks here with id set, skipping the return.
    missingId: {
      id = R.id.btnBackToLogin;
      LoadingButton btnBackToLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToLogin == null) {
        break missingId;
      }

      id = R.id.txtResetPasswordSuccessMessage;
      LocalizedTextView txtResetPasswordSuccessMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtResetPasswordSuccessMessage == null) {
        break missingId;
      }

      return new FragmentResetpasswordsuccessBinding((RelativeLayout) rootView, btnBackToLogin, txtResetPasswordSuccessMessage);
    }
    // Turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
