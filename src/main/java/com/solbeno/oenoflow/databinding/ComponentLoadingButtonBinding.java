/*
 * Binds the component_loading_button layout to typed fields: a button and a loading indicator,
 * under a RelativeLayout root. inflate inflates the layout and calls bind. bind finds the button
 * and the indicator by ID and throws a NullPointerException naming the first one absent. The root
 * is exposed both through getRoot and as the container field.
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

import com.fenlavo.emobakotlin.widgets.controls.EMButton;
import com.solbeno.oenoflow.R;
import com.solbeno.oenoflow.components.indicator.POLoadingView;

public final class ComponentLoadingButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EMButton btnText;

  /**
   * Same object as rootView, because bind assigns it from the root rather than searching for it.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final POLoadingView loadingView;

  private ComponentLoadingButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull EMButton btnText, @NonNull RelativeLayout container,
      @NonNull POLoadingView loadingView) {
    this.rootView = rootView;
    this.btnText = btnText;
    this.container = container;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentLoadingButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentLoadingButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params. Attaching is done next only when it is
    // requested, and then parent must not be null.
    View root = inflater.inflate(R.layout.component_loading_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentLoadingButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.btnText;
      EMButton btnText = ViewBindings.findChildViewById(rootView, id);
      if (btnText == null) {
        break missingId;
      }

      // No null check is needed because the root is the container, and id stays on R.id.btnText,
      // which was already found.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.loadingView;
      POLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      return new ComponentLoadingButtonBinding((RelativeLayout) rootView, btnText, container,
          loadingView);
    }
    // If loadingView is absent, id is R.id.loadingView here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
