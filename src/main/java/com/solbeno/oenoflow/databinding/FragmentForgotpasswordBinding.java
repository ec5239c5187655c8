/*
 * Binds the fragment_forgotpassword layout, exposing a text button, a reset button with a loading
 * state and an email field. The inflate overloads create the tree and route its root through bind.
 * bind finds each view by ID, in declaration order, and constructs the binding only when all are
 * present. When a view is missing it throws, naming that view.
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

public final class FragmentForgotpasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LocalizedTextView btnForgotPassword;

  @NonNull
  public final LoadingButton btnResetPassword;

  @NonNull
  public final LocalizedEditText etEmail;

  private FragmentForgotpasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull LocalizedTextView btnForgotPassword, @NonNull LoadingButton btnResetPassword,
      @NonNull LocalizedEditText etEmail) {
    this.rootView = rootView;
    this.btnForgotPassword = btnForgotPassword;
    this.btnResetPassword = btnResetPassword;
    this.etEmail = etEmail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotpasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the XML layout_* attributes on the root are not turned into layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotpasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the root view and not the parent. The parent still supplies the
    // layout parameters for the root.
    View root = inflater.inflate(R.layout.fragment_forgotpassword, parent, false);
    // Requires a non-null parent, and the root must not already be attached elsewhere for addView
    // to accept it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotpasswordBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it in the exception.
    int id;
    // Each step assigns id before its search, so a break from any step leaves id holding the ID
    // that was not found.
    missingId: {
      id = R.id.btnForgotPassword;
      LocalizedTextView btnForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnForgotPassword == null) {
        break missingId;
      }

      id = R.id.btnResetPassword;
      // A view with this ID that is not a LoadingButton throws a ClassCastException at this
      // assignment instead of the missing-view error.
      LoadingButton btnResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnResetPassword == null) {
        break missingId;
      }

      id = R.id.etEmail;
      LocalizedEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a wrong root type shows up
      // only when the layout is otherwise complete.
      return new FragmentForgotpasswordBinding((RelativeLayout) rootView, btnForgotPassword,
          btnResetPassword, etEmail);
    }
    // This resolves the ID to its resource name so the error says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
