/*
 * Binds the component_base_empty_view layout to typed fields. Its LinearLayout root holds a retry
 * control, an inner display container, an icon and three text views for the list, the message and
 * the title. inflate hands the inflated root to bind, which looks up six views by ID in order and
 * stops with a NullPointerException at the first one absent. The root itself is exposed twice,
 * through getRoot and as containerEmptyView.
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

public final class ComponentBaseEmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a LocalizedTextView rather than a button type, so callers get text-view methods on
   * it.
   */
  @NonNull
  public final LocalizedTextView btnRetry;

  @NonNull
  public final LinearLayout containerEmptyDisplay;

  /**
   * Same object as rootView, because bind assigns the root here instead of looking it up.
   */
  @NonNull
  public final LinearLayout containerEmptyView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LocalizedTextView tvEmptyListView;

  @NonNull
  public final LocalizedTextView tvEmptyMessage;

  @NonNull
  public final LocalizedTextView tvEmptyTitle;

  private ComponentBaseEmptyViewBinding(@NonNull LinearLayout rootView,
      @NonNull LocalizedTextView btnRetry, @NonNull LinearLayout containerEmptyDisplay,
      @NonNull LinearLayout containerEmptyView, @NonNull ImageView ivIcon,
      @NonNull LocalizedTextView tvEmptyListView, @NonNull LocalizedTextView tvEmptyMessage,
      @NonNull LocalizedTextView tvEmptyTitle) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.containerEmptyDisplay = containerEmptyDisplay;
    this.containerEmptyView = containerEmptyView;
    this.ivIcon = ivIcon;
    this.tvEmptyListView = tvEmptyListView;
    this.tvEmptyMessage = tvEmptyMessage;
    this.tvEmptyTitle = tvEmptyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentBaseEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the caller must add getRoot to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentBaseEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_base_empty_view, parent, false);
    // attachToParent true with a null parent would fail at addView, so pass a parent whenever
    // attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentBaseEmptyViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in this order: retry, display container, icon, list text, message, title. A
    // break leaves id on the first absent view for the message below.
    missingId: {
      id = R.id.btnRetry;
      LocalizedTextView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.containerEmptyDisplay;
      LinearLayout containerEmptyDisplay = ViewBindings.findChildViewById(rootView, id);
      if (containerEmptyDisplay == null) {
        break missingId;
      }

      // No lookup and no null check are needed because the root is the container; id stays on
      // containerEmptyDisplay, which was already found.
      LinearLayout containerEmptyView = (LinearLayout) rootView;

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

      id = R.id.tvEmptyMessage;
      LocalizedTextView tvEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyMessage == null) {
        break missingId;
      }

      id = R.id.tvEmptyTitle;
      LocalizedTextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      return new ComponentBaseEmptyViewBinding((LinearLayout) rootView, btnRetry,
          containerEmptyDisplay, containerEmptyView, ivIcon, tvEmptyListView, tvEmptyMessage,
          tvEmptyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
