/*
 * Binds the fragment_login layout, exposing eight views: three text buttons, a login button with a
 * loading state, an app-version component, the form container and the email and password fields.
 * The inflate overloads create the tree and pass its root to bind. bind looks up seven views by ID
 * in a fixed order. containerLoginForm is taken from the root by a cast. A binding is returned
 * only if every lookup succeeds; otherwise bind throws, naming the first missing view.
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
import com.solbeno.oenoflow.components.appversion.POAppVersionComponent;
import com.solbeno.oenoflow.components.controls.LocalizedEditText;
import com.solbeno.oenoflow.components.controls.LocalizedTextView;
import com.solbeno.oenoflow.components.loadingbutton.LoadingButton;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LocalizedTextView btnForgotPassword;

  @NonNull
  public final LoadingButton btnLogin;

  @NonNull
  public final LocalizedTextView btnPrivacyPolicy;

  @NonNull
  public final LocalizedTextView btnViewTermsAndConditions;

  @NonNull
  public final POAppVersionComponent componentAppVersionDisplay;

  /**
   * Always the same object as getRoot(), since bind takes it from the root itself rather than by
   * ID.
   */
  @NonNull
  public final RelativeLayout containerLoginForm;

  @NonNull
  public final LocalizedEditText etEmail;

  @NonNull
  public final LocalizedEditText etPassword;

  private FragmentLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull LocalizedTextView btnForgotPassword, @NonNull LoadingButton btnLogin,
      @NonNull LocalizedTextView btnPrivacyPolicy, @NonNull LocalizedTextView btnViewTermsAndConditions,
      @NonNull POAppVersionComponent componentAppVersionDisplay,
      @NonNull RelativeLayout containerLoginForm, @NonNull LocalizedEditText etEmail,
      @NonNull LocalizedEditText etPassword) {
    this.rootView = rootView;
    this.btnForgotPassword = btnForgotPassword;
    this.btnLogin = btnLogin;
    this.btnPrivacyPolicy = btnPrivacyPolicy;
    this.btnViewTermsAndConditions = btnViewTermsAndConditions;
    this.componentAppVersionDisplay = componentAppVersionDisplay;
    this.containerLoginForm = containerLoginForm;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_* attributes are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false makes inflate return the root view, which bind requires because
    // containerLoginForm is that root.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // Attaching after inflation needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it in the exception.
    int id;
    // Every lookup sets id first, so the error path can name the exact missing view, for example
    // etEmail when the five lookups before it succeed.
    missingId: {
      id = R.id.btnForgotPassword;
      LocalizedTextView btnForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnForgotPassword == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      // A view with this ID that is not a LoadingButton fails at this assignment with a
      // ClassCastException.
      LoadingButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnPrivacyPolicy;
      LocalizedTextView btnPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.btnViewTermsAndConditions;
      LocalizedTextView btnViewTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (btnViewTermsAndConditions == null) {
        break missingId;
      }

      id = R.id.componentAppVersionDisplay;
      POAppVersionComponent componentAppVersionDisplay = ViewBindings.findChildViewById(rootView, id);
      if (componentAppVersionDisplay == null) {
        break missingId;
      }

      // This cast sits between lookups, so it runs only after the first five views are found. A
      // missing earlier view is reported as missing before a wrong-typed root can throw a
      // ClassCastException. findChildViewById would not match the root, hence the cast.
      RelativeLayout containerLoginForm = (RelativeLayout) rootView;

      id = R.id.etEmail;
      LocalizedEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etPassword;
      LocalizedEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      // The root is passed both as rootView and as containerLoginForm, so both refer to one view.
      return new FragmentLoginBinding((RelativeLayout) rootView, btnForgotPassword, btnLogin,
          btnPrivacyPolicy, btnViewTermsAndConditions, componentAppVersionDisplay,
          containerLoginForm, etEmail, etPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException with the view's resource name, not as a
    // null binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
