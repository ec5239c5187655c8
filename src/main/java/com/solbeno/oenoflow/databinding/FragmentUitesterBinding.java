/*
 * Binds the fragment_uitester layout's one required view, the fabAddServiceLog button, to a typed
 * field. Inflating goes through bind, which looks the button up by ID and throws a
 * NullPointerException naming that ID when the button is absent.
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
import com.solbeno.oenoflow.components.POFABButton;

public final class FragmentUitesterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final POFABButton fabAddServiceLog;

  private FragmentUitesterBinding(@NonNull RelativeLayout rootView, @NonNull POFABButton fabAddServiceLog) {
    this.rootView = rootView;
    this.fabAddServiceLog = fabAddServiceLog;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUitesterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUitesterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the layout, so the parent, if there is one, only supplies
    // layout parameters. When attaching is asked for, addView does it, and that needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_uitester, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUitesterBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out past the return to the throw, with id still naming that view.
    missingId: {
      id = R.id.fabAddServiceLog;
      POFABButton fabAddServiceLog = ViewBindings.findChildViewById(rootView, id);
      if (fabAddServiceLog == null) {
        break missingId;
      }

      // Requires the layout root to be a RelativeLayout.
      return new FragmentUitesterBinding((RelativeLayout) rootView, fabAddServiceLog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
