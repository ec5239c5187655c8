/*
 * Binds the component_item_empty_view layout to typed fields: an icon and a LocalizedTextView for
 * the empty-list text, under a LinearLayout root. inflate passes the new root to bind. bind finds
 * the icon, then the text, by ID and throws a NullPointerException naming the first one not found.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbeno.oenoflow.R;
import com.solbeno.oenoflow.components.controls.LocalizedTextView;

public final class ComponentItemEmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LocalizedTextView tvEmptyListView;

  /**
   * Private, so a binding can only come from bind, where both children were checked for null.
   */
  private ComponentItemEmptyViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull LocalizedTextView tvEmptyListView) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvEmptyListView = tvEmptyListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentItemEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentItemEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is the separate step below and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.component_item_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentItemEmptyViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A missing icon breaks out before the text is searched for, so the error reports ivIcon even
    // if both are absent.
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvEmptyListView;
      LocalizedTextView tvEmptyListView = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyListView == null) {
        break missingId;
      }

      return new ComponentItemEmptyViewBinding((LinearLayout) rootView, ivIcon, tvEmptyListView);
    }
    // Reached only through a break; id holds the ID of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
