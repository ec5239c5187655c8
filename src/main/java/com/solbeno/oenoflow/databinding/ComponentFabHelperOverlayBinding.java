/*
 * Exposes four views of the component_fab_helper_overlay layout as typed fields: a hint-text
 * container, an icon container, an icon image and a hint text. The layout's root is a FrameLayout
 * and must keep that type. inflate inflates the layout and calls bind. bind resolves all four
 * children by ID in a fixed order, then either builds the binding or throws a NullPointerException
 * naming the first absent view.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.widgets.controls.EMTextView;
import com.solbeno.oenoflow.R;

public final class ComponentFabHelperOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout containerHintText;

  @NonNull
  public final LinearLayout containerIcon;

  @NonNull
  public final ImageView ivFabIcon;

  @NonNull
  public final EMTextView tvHint;

  private ComponentFabHelperOverlayBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout containerHintText, @NonNull LinearLayout containerIcon,
      @NonNull ImageView ivFabIcon, @NonNull EMTextView tvHint) {
    this.rootView = rootView;
    this.containerHintText = containerHintText;
    this.containerIcon = containerIcon;
    this.ivFabIcon = ivFabIcon;
    this.tvHint = tvHint;
  }

  /**
   * The return type is narrowed to FrameLayout so callers can use the root without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentFabHelperOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentFabHelperOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_fab_helper_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentFabHelperOverlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The order is hint container, icon container, icon, hint text; when a break exits the block,
    // id holds the view that was being checked.
    missingId: {
      id = R.id.containerHintText;
      LinearLayout containerHintText = ViewBindings.findChildViewById(rootView, id);
      if (containerHintText == null) {
        break missingId;
      }

      id = R.id.containerIcon;
      LinearLayout containerIcon = ViewBindings.findChildViewById(rootView, id);
      if (containerIcon == null) {
        break missingId;
      }

      id = R.id.ivFabIcon;
      ImageView ivFabIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFabIcon == null) {
        break missingId;
      }

      id = R.id.tvHint;
      EMTextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after all four lookups succeed; a layout whose root is
      // another type fails here with a ClassCastException.
      return new ComponentFabHelperOverlayBinding((FrameLayout) rootView, containerHintText,
          containerIcon, ivFabIcon, tvHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
