/*
 * Binds the reset password layout to its loading button, two localized edit texts and a localized
 * instructions text. inflate builds the view tree from the layout and passes its root to bind.
 * bind finds the four views below the root in field order, stops at the first one absent, and
 * wraps the root as a RelativeLayout. An absent view ends in a NullPointerException with that
 * view's resource name.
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
import com.solbeno.oenoflow.components.controls.LocalizedEditText;
import com.solbeno.oenoflow.components.controls.LocalizedTextView;
import com.solbeno.oenoflow.components.loadingbutton.LoadingButton;

public final class FragmentResetpasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LoadingButton btnResetPassword;

  @NonNull
  public final LocalizedEditText etConfirmPassword;

  @NonNull
  public final LocalizedEditText etPassword;

  @NonNull
  public final LocalizedTextView txtResetPasswordInstructions;

  /**
   * Private and called only after every lookup succeeded, so no field is ever null.
   */
  private FragmentResetpasswordBinding(@NonNull RelativeLayout rootView, @NonNull LoadingButton btnResetPassword, @NonNull LocalizedEditText etConfirmPassword, @NonNull LocalizedEditText etPassword, @NonNull LocalizedTextView txtResetPasswordInstructions) {
    this.rootView = rootView;
    this.btnResetPassword = btnResetPassword;
    this.etConfirmPassword = etConfirmPassword;
    this.etPassword = etPassword;
    this.txtResetPasswordInstructions = txtResetPasswordInstructions;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetpasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent layout params, leaving the caller to add getRoot() to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResetpasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and the root is added separately, so the
    // binding's root stays the inflated view.
    View root = inflater.inflate(R.layout.fragment_resetpassword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResetpasswordBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go in order, so with two views missing the message names only the first, e.g.
    // btnResetPassword before etPassword.
    missingId: {
      id = R.id.btnResetPassword;
      LoadingButton btnResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnResetPassword == null) {
        break missingId;
      }

      id = R.id.etConfirmPassword;
      LocalizedEditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.etPassword;
      LocalizedEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.txtResetPasswordInstructions;
      LocalizedTextView txtResetPasswordInstructions = ViewBindings.findChildViewById(rootView, id);
      if (txtResetPasswordInstructions == null) {
        break missingId;
      }

      return new FragmentResetpasswordBinding((RelativeLayout) rootView, btnResetPassword, etConfirmPassword, etPassword, txtResetPasswordInstructions);
    }
    // id still holds the last id tried, which is the one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
