/*
 * Wraps the main WebView layout as a typed holder with a LinearLayout root and its single WebView
 * child. The two inflate overloads and bind all end in the private constructor. bind checks that
 * the WebView is present before the holder exists, so a holder never has a null field.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbeno.oenoflow.R;

public final class ComponentMainWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView wvMainContext;

  private ComponentMainWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull WebView wvMainContext) {
    this.rootView = rootView;
    this.wvMainContext = wvMainContext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentMainWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentMainWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root proper layout parameters and
    // keeps the result the root itself. Attaching is done separately below, and only then is a
    // non-null parent required.
    View root = inflater.inflate(R.layout.component_main_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentMainWebviewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.wvMainContext;
      WebView wvMainContext = ViewBindings.findChildViewById(rootView, id);
      // If the WebView is absent, the break leaves id at R.id.wvMainContext, and the exception
      // text ends with that resource's name, in the form package:id/wvMainContext.
      if (wvMainContext == null) {
        break missingId;
      }

      return new ComponentMainWebviewBinding((LinearLayout) rootView, wvMainContext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
